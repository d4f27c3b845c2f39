/*
 * ShopItem is one shop entry whose type code picks its icon, display name, description and price;
 * the count of owned items starts at 0. Types 1 to 4 are filled in, and any other type leaves the
 * icon and texts null and the price at 0.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ShopItem {
	public int type;

	public String name;

	public String description;

	public int price;

	public int count;

	public Image icon;

	/**
	 * Prices by type: 1 costs 4000, 2 costs 5000, 3 costs 3000 and 4 costs 1000. Icons are loaded
	 * by resource path.
	 */
	public ShopItem(int type, int slot) {
		this.type = type;
		count = 0;

		if (type == 2) {
			icon = ResourceLoader.getImage("/shop/icon-ironman");
			name = "IronMan";
			description = "Một thành viên nhóm siêu anh hùng được trang bị nhiều vũ khí tối tân. Thời gian biến hình: 30 giây. Tuyệt chiêu: Hồ Quang Siêu Cấp (Bấm phím # sau khi biến hình).";
			price = 5000;
		} else if (type == 1) {
			icon = ResourceLoader.getImage("/shop/icon-goku");
			name = "Siêu Saiyan";
			description = "Một chiến binh siêu cấp sở hữu sức mạnh vô địch của dân tộc Saiyan. Thời gian biến hình: 30 giây. Tuyệt chiêu: Kamêjôkô (Bấm phím # sau khi biến hình)";
			price = 4000;
		} else if (type == 3) {
			icon = ResourceLoader.getImage("/shop/icon-mache");
			name = "Robo Siêu Cấp";
			description = "Cỗ máy chiến đấu tối tân sở hữu sức mạnh Cú Đấm Ngàn Cân. Thời gian biến hình: 30 giây. Tuyệt chiêu: Tên Lửa Hủy Diệt (Bấm phím # sau khi biến hình)";
			price = 3000;
		} else if (type == 4) {
			icon = ResourceLoader.getImage("/gui/gui-medical-box");
			name = "Hộp cứu thương";
			description = "Hồi 50% máu cho nhân vật ngay tức thì!";
			price = 1000;
		}
	}
}
