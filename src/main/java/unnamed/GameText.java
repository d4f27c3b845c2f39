/*
 * Static Vietnamese text tables and small label formatters used by the game's screens and dialogs.
 */
package unnamed;

public final class GameText extends HelpText
{
	/**
	 * RecordScreen passes this table to Session as its name list.
	 */
	public static final String[] itemNames = { "Thánh giá", "Radio", "Đèn pin", "La bàn" };
	
	public static final String[] skillNames = {
		"Luyện tập", "Đi săn", "Chạy trốn", "Sống sót", "Giải cứu", "Bảo vệ", "Diệt trùm"
	};
    static
	{
		// one description per entry of skillNames
        String[] helpItemTexts = new String[]{
        	"Hôm nay là ngày đẹp trời để luyện tập và kiếm tiền, hãy cùng vui vẻ nào.",
        	"Hêy, lũ xác sống đang lảng vảng gần đây, hãy cầm súng và hạ gục lũ Zombie khát máu nhé.",	
        	"Aaaa, cả triệu Zombie đang tới, hãy mau chạy ra khỏi khu vực nguy hiểm này.",
        	"Zombie đã bao vây toàn bộ khu vực này, hãy cố gắng sống sót chờ gười viện.tiếp cứu.",
        	"Mọi người đang bị kẹt giữa đám Zombie ở phía trước, hãy giúp họ một tay.",
        	"Zombie đang tràn vào khu này, bạn hãy cố gắng bảo vệ mọi người.",
        	"!!!!!!!!!!!!!!!!!."
        	}; 
    }
	
	/**
	 * Each row is a heading followed by one or more entries, and the last row has two.
	 * MainMenuScreen's author dialog turns each row into one TextItem.
	 */
	public static final String[][] creditLines = new String[][]{
		{"VS Zombies", "2013 Sample Studio"},
		{"Thông tin và hỗ trợ", "http://support.example"},
		{"Kịch Bản Và Âm Thanh", "Jane Doe"},
		{"Lập Trình", "John Roe"},
		{"Đồ Họa", "Alex Poe"},
		{"Kiểm Định", "Sam Moe", "Kim Loe"}
	};
	
	public static final String getBonusText()
	{
		return "+500 máu";
	}

	/**
	 * Builds the label by plain concatenation. For example, day 3 gives "Ngày 3 mở khóa".
	 */
	public static final String getUnlockDayText(int day)
	{
		return "Ngày " + day + " mở khóa";
	}
}
