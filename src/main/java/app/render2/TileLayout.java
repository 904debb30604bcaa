/*
 * Describes tiles of a frame in normalized 0 to 1 units and provides fixed tile grids plus
 * rotation helpers. The grid arrays give each tile's left and top in x and y, and its width and
 * height in x2 and y2. FLIP_MAP pairs each such tile with its top-to-bottom mirror, written as
 * left, top, right and bottom edges. Because equals and hashCode use only the four coordinates,
 * looking up any grid entry in FLIP_MAP finds its mirrored tile.
 */
package app.render2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TileLayout {
    /**
     * Tile index within its grid and the number of tiles in that grid; neither takes part in
     * equals or hashCode.
     */
    public int id;
    public int count;
    public float x;
    public float y;
    public float x2;
    public float y2;

    public TileLayout(int id, int count, float x, float y, float x2, float y2) {
        this.id = id;
        this.count = count;
        this.x = x;
        this.y = y;
        this.x2 = x2;
        this.y2 = y2;
    }

    public TileLayout(TileLayout other) {
        this.id = other.id;
        this.count = other.count;
        this.x = other.x;
        this.y = other.y;
        this.x2 = other.x2;
        this.y2 = other.y2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TileLayout that = (TileLayout) o;
        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, unlike ==.
        return Float.compare(that.x, x) == 0 &&
                Float.compare(that.y, y) == 0 &&
                Float.compare(that.x2, x2) == 0 &&
                Float.compare(that.y2, y2) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same four coordinates that equals compares, which keeps HashMap lookups
        // consistent.
        return Objects.hash(x, y, x2, y2);
    }

    @Override
    public String toString() {
        return "Layout{" +
                "x=" + x +
                ", y=" + y +
                ", x2=" + x2 +
                ", y2=" + y2 +
                ", id=" + id +
                ", count=" + count +
                '}';
    }

    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final int INDEX_6 = 6;
    public static final int INDEX_7 = 7;
    public static final int INDEX_8 = 8;

    public static final TileLayout[] GRID_2X2_LAYOUTS = new TileLayout[]{
            new TileLayout(INDEX_0, 4, 0.0F, 0.0F, 0.5F, 0.5F), // 左上
            new TileLayout(INDEX_1, 4, 0.5F, 0.0F, 0.5F, 0.5F),  // 右上
            new TileLayout(INDEX_2, 4, 0.0F, 0.5F, 0.5F, 0.5F),  // 左下
            new TileLayout(INDEX_3, 4, 0.5F, 0.5F, 0.5F, 0.5F) // 右下
    };
    /**
     * Tiles are 0.325 wide and start at 0, 0.325 and 0.65, so this grid covers 0 to 0.975 on each
     * axis.
     */
    public static final TileLayout[] GRID_3X3_LAYOUTS = new TileLayout[]{
            new TileLayout(INDEX_0, 9, 0.0F, 0.0F, 0.325F, 0.325F),     // 左上
            new TileLayout(INDEX_1, 9, 0.325F, 0.0F, 0.325F, 0.325F),   // 中上
            new TileLayout(INDEX_2, 9, 0.65F, 0.0F, 0.325F, 0.325F),    // 右上

            new TileLayout(INDEX_3, 9, 0.0F, 0.325F, 0.325F, 0.325F),   // 左中
            new TileLayout(INDEX_4, 9, 0.325F, 0.325F, 0.325F, 0.325F), // 中中
            new TileLayout(INDEX_5, 9, 0.65F, 0.325F, 0.325F, 0.325F),  // 右中

            new TileLayout(INDEX_6, 9, 0.0F, 0.65F, 0.325F, 0.325F),    // 左下
            new TileLayout(INDEX_7, 9, 0.325F, 0.65F, 0.325F, 0.325F),  // 中下
            new TileLayout(INDEX_8, 9, 0.65F, 0.65F, 0.325F, 0.325F)   // 右下
    };
    public static final TileLayout[] FULL_LAYOUT = new TileLayout[]{
            new TileLayout(0, 1, 0.0F, 0.0F, 1.0F, 1.0F)
    };

    public static final Map<TileLayout, TileLayout> FLIP_MAP = new HashMap<>();

    static {
        FLIP_MAP.put(new TileLayout(0, 1, 0.0F, 0.0F, 1.0F, 1.0F), new TileLayout(0, 1, 0.0F, 0.0F, 1.0F, 1.0F));
        // The mirrored top is 1 minus (y plus height) and the bottom is 1 minus y: the top-left
        // 2x2 tile at y 0 with height 0.5 becomes top 0.5, bottom 1.0.
        FLIP_MAP.put(new TileLayout(0, 4, 0.0F, 0.0F, 0.5F, 0.5F), new TileLayout(0, 4, 0.0F, 0.5F, 0.5F, 1.0F));
        FLIP_MAP.put(new TileLayout(1, 4, 0.5F, 0.0F, 0.5F, 0.5F), new TileLayout(1, 4, 0.5F, 0.5F, 1.0F, 1.0F));
        FLIP_MAP.put(new TileLayout(2, 4, 0.0F, 0.5F, 0.5F, 0.5F), new TileLayout(2, 4, 0.0F, 0.0F, 0.5F, 0.5F));
        FLIP_MAP.put(new TileLayout(3, 4, 0.5F, 0.5F, 0.5F, 0.5F), new TileLayout(3, 4, 0.5F, 0.0F, 1.0F, 0.5F));
        FLIP_MAP.put(new TileLayout(0, 9, 0.0F, 0.0F, 0.325F, 0.325F), new TileLayout(0, 9, 0.0F, 0.675F, 0.325F, 1.0F));
        FLIP_MAP.put(new TileLayout(1, 9, 0.325F, 0.0F, 0.325F, 0.325F), new TileLayout(1, 9, 0.325F, 0.675F, 0.65F, 1.0F));
        FLIP_MAP.put(new TileLayout(2, 9, 0.65F, 0.0F, 0.325F, 0.325F), new TileLayout(2, 9, 0.65F, 0.675F, 0.975F, 1.0F));
        FLIP_MAP.put(new TileLayout(3, 9, 0.0F, 0.325F, 0.325F, 0.325F), new TileLayout(3, 9, 0.0F, 0.35F, 0.325F, 0.675F));
        FLIP_MAP.put(new TileLayout(4, 9, 0.325F, 0.325F, 0.325F, 0.325F), new TileLayout(4, 9, 0.325F, 0.35F, 0.65F, 0.675F));
        FLIP_MAP.put(new TileLayout(5, 9, 0.65F, 0.325F, 0.325F, 0.325F), new TileLayout(5, 9, 0.65F, 0.35F, 0.975F, 0.675F));
        // For the bottom 3x3 row at y 0.65, the top becomes 1 - 0.975 = 0.025 and the bottom 1 -
        // 0.65 = 0.35.
        FLIP_MAP.put(new TileLayout(6, 9, 0.0F, 0.65F, 0.325F, 0.325F), new TileLayout(6, 9, 0.0F, 0.025F, 0.325F, 0.35F));
        FLIP_MAP.put(new TileLayout(7, 9, 0.325F, 0.65F, 0.325F, 0.325F), new TileLayout(7, 9, 0.325F, 0.025F, 0.65F, 0.35F));
        FLIP_MAP.put(new TileLayout(8, 9, 0.65F, 0.65F, 0.325F, 0.325F), new TileLayout(8, 9, 0.65F, 0.025F, 0.975F, 0.35F));
    }

    public static boolean isAngleFlipped(int angle) {
        // For example, 180 and 270 count as flipped, while 90 and any negative angle do not.
        return angle >= 180;
    }

    public static int getRotationOffset(boolean isMultipleOfFour, boolean hasDecorations) {
        return isMultipleOfFour ? 0 : 90;
    }

    public static int getRotationSector(int canvasWidth, int canvasHeight, int angle) {
        // Only a strictly wider canvas uses sectors 1 to 4; a square or taller canvas uses 5 to 8.
        // For example, 1920x1080 at 200 degrees gives 3, and 1080x1920 at 45 gives 5.
        if (canvasWidth > canvasHeight) {
            if (angle >= 0 && angle < 90) return 1;
            if (angle >= 90 && angle < 180) return 2;
            if (angle >= 180 && angle < 270) return 3;
            // Angles of 270 and above, including 360 or more, all land in the last sector.
            if (angle >= 270) return 4;
        } else {
            if (angle >= 0 && angle < 90) return 5;
            if (angle >= 90 && angle < 180) return 6;
            if (angle >= 180 && angle < 270) return 7;
            if (angle >= 270) return 8;
        }
        // Reached only for negative angles.
        return 0;
    }

}
