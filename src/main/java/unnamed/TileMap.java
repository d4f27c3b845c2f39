package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A camera that draws a map of tiles cut from one tileset image. The map data is
 * map[layer][row][column], each byte a tile cell index (0-based, read unsigned) into the tileset,
 * which is cut left to right, top to bottom.
 */
public class TileMap extends Camera {
    /** The tile columns repeat to the right past the end of the data. */
    public boolean tiled;
    /** The tile columns repeat both ways, and the viewport is not held inside the map horizontally. */
    public boolean wrapAround;
    public boolean locked;

    private Image tiles;
    private int tileWidth;
    private int tileHeight;
    private byte[][][] map;

    public TileMap(Image tiles, int tileHeight, int tileWidth, byte[][][] map, int mapX, int mapY,
            Rect viewport, int anchorX, int anchorY) {
        super(viewport, anchorX, anchorY);
        this.tiles = tiles;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.map = map;
        this.mapX = mapX;
        this.mapY = mapY;
        // The first layer gives the size; every layer is expected to have the same rows and columns.
        this.mapWidth = map[0][0].length * tileWidth;
        this.mapHeight = map[0].length * tileHeight;
    }

    /**
     * The map scrolls sideways only: the viewport stays at the map's top, and anchorY places the
     * map on the screen. Camera's clamp would otherwise push a map lower than the viewport down by
     * the difference.
     */
    public void moveViewport(int x, int y) {
        super.moveViewport(x, y);
        viewport.y = mapY;
        if (wrapAround) {
            // Centres the viewport on x with no clamping; draw wraps the columns, so nothing runs
            // off the data.
            viewport.x = x - (viewport.width >> 1);
        }
    }

    public void draw(Graphics g) {
        // Clipped to the on-screen viewport so tiles cut at its edges do not spill over.
        g.setClip(anchorX, anchorY, viewport.width, viewport.height);
        // Tiles per tileset row: a 64-wide tileset with 16-wide tiles holds 4, so cell 5 is column
        // 1, row 1.
        int tileColumns = tiles.getWidth() / tileWidth;
        // Tile column and row under the viewport's top-left corner, rounded down for negative
        // positions too.
        int firstCol = floorDiv(viewport.x - mapX, tileWidth);
        // Last column under the right edge, inclusive: x 0, width 32 and 16-wide tiles give
        // columns 0 and 1.
        int lastCol = floorDiv(viewport.x + viewport.width - 1 - mapX, tileWidth);
        int firstRow = floorDiv(viewport.y - mapY, tileHeight);
        int lastRow = floorDiv(viewport.y + viewport.height - 1 - mapY, tileHeight);
        for (int l = 0; l < map.length; l++) {
            byte[][] layer = map[l];
            for (int r = firstRow; r <= lastRow; r++) {
                if (r < 0 || r >= layer.length) {
                    continue;
                }
                byte[] row = layer[r];
                for (int c = firstCol; c <= lastCol; c++) {
                    int dataCol = c;
                    // A tiled map wraps only past the right end. wrapAround also wraps negative
                    // columns, and -1 becomes the last column.
                    if (wrapAround || (tiled && c >= row.length)) {
                        dataCol = c % row.length;
                        if (dataCol < 0) {
                            dataCol += row.length;
                        }
                    }
                    // Columns that stay outside the data are left empty.
                    if (dataCol < 0 || dataCol >= row.length) {
                        continue;
                    }
                    // Masking reads the byte unsigned, so cells 0 to 255 are possible.
                    int cell = row[dataCol] & 0xFF;
                    g.drawRegion(tiles, (cell % tileColumns) * tileWidth, (cell / tileColumns) * tileHeight,
                            tileWidth, tileHeight, 0,
                            anchorX + mapX + c * tileWidth - viewport.x,
                            anchorY + mapY + r * tileHeight - viewport.y, 0);
                }
            }
        }
    }

    private static int floorDiv(int a, int b) {
        int q = a / b;
        // Java division truncates toward zero; this rounds down, so floorDiv(-1, 16) is -1, not 0.
        if (a % b != 0 && a < 0) {
            q--;
        }
        return q;
    }
}
