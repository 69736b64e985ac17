package com.jaldatix.door;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * box lists for each door type, closed and open, in door space and turned by
 * quarter-turns about the cell centre for the block's facing
 *
 * each box is {minX, minY, minZ, maxX, maxY, maxZ}, each hull holds the eight
 * corners of one open part as x, y, z triples so slanted parts keep their
 * true shape
 */
public final class DoorBoxes {

    /**
     * a slab 3/16 thick centred on ZC: 0.40625 is 6.5/16 and 0.59375 is 9.5/16.
     */
    public static final double Z0 = 0.40625D;
    public static final double Z1 = 0.59375D;
    public static final double ZC = 0.5D;

    /**
     * after clipping, a box thinner than this on any axis is dropped, so a part that only touches
     * a cell's edge adds nothing there.
     */
    private static final double MIN_SIZE = 1.0E-4D;

    // turn the plan from north around to the facing
    private static final int[] COS = {1, 0, -1, 0};
    /**
     * indexed by quarter. For quarter 1, c=0 and sn=-1, which maps a point (x, z) about the centre
     * to (0.5-z, 0.5+x); door-space corner (1, 0) lands at (1, 1).
     */
    private static final int[] SIN = {0, -1, 0, 1};

    private static final Map<DoorType, List<double[]>> CLOSED = new EnumMap<>(DoorType.class);
    private static final Map<DoorType, List<double[]>> OPEN = new EnumMap<>(DoorType.class);
    // open pose for each quarter-turn
    private static final Map<Integer, List<double[]>> OPEN_WORLD = new ConcurrentHashMap<>();
    // corners of each open part, and the same turned for each quarter-turn
    private static final Map<DoorType, List<double[]>> HULLS = new EnumMap<>(DoorType.class);
    /**
     * keys are type.ordinal()*4+q, one for each type and quarter.
     */
    private static final Map<Integer, List<double[]>> HULLS_WORLD = new ConcurrentHashMap<>();

    static {
        // every type gets an entry at class load, so closed, open and the hull lookups never see a
        // missing type.
        for (DoorType type : DoorType.values()) {
            CLOSED.put(type, Collections.unmodifiableList(buildClosed(type)));
            Acc acc = buildOpen(type);
            OPEN.put(type, Collections.unmodifiableList(acc.boxes));
            HULLS.put(type, Collections.unmodifiableList(acc.hulls));
        }
    }

    // boxes and corner hulls gathered while building an open pose
    private static final class Acc {
        final List<double[]> boxes = new ArrayList<>();
        final List<double[]> hulls = new ArrayList<>();
    }

    private DoorBoxes() {
    }

    /**
     * the boxes in door space, x across the opening, y up, z through the door
     */
    public static List<double[]> closed(DoorType type) {
        return CLOSED.get(type);
    }

    public static List<double[]> open(DoorType type) {
        return OPEN.get(type);
    }

    /**
     * open boxes for a tile turned by the quarter given, cached as world space
     */
    public static List<double[]> openWorld(DoorType type, int quarter) {
        // & 3 brings any int into 0..3, negatives included; -1 gives 3.
        int q = quarter & 3;
        return OPEN_WORLD.computeIfAbsent(type.ordinal() * 4 + q,
                k -> rotate(open(type), q));
    }

    /**
     * the corner hulls of the open parts, turned for the quarter given
     */
    public static List<double[]> openHulls(DoorType type, int quarter) {
        int q = quarter & 3;
        return HULLS_WORLD.computeIfAbsent(type.ordinal() * 4 + q, k -> {
            int c = COS[q], sn = SIN[q];
            List<double[]> out = new ArrayList<>();
            for (double[] h : HULLS.get(type)) {
                double[] r = new double[24];
                for (int i = 0; i < 8; i++) {
                    // each corner turns about the cell centre in x and z, and y is kept.
                    double x = h[i * 3] - 0.5D, z = h[i * 3 + 2] - 0.5D;
                    r[i * 3] = 0.5D + x * c + z * sn;
                    r[i * 3 + 1] = h[i * 3 + 1];
                    r[i * 3 + 2] = 0.5D - x * sn + z * c;
                }
                out.add(r);
            }
            return Collections.unmodifiableList(out);
        });
    }

    /**
     * what one cell gives back: its boxes clipped to the cell (widened by a
     * block on each side for the collision of an open door), moved to the cell
     * origin and rotated, doors that are not solid when closed give no
     * collision at all
     */
    public static List<double[]> cell(DoorType type, int quarter, boolean open, int px, int py, boolean collision) {
        // a door type that is not solid when closed has no collision open or closed, but its
        // selection boxes are still built.
        if (collision && !type.solidWhenClosed()) return new ArrayList<>();

        // for open collision the window grows one block each way. For px=1 it spans x 0..3, y
        // py-1..py+2 and z -1..2, so a swung part just past the cell still collides there.
        double reach = (collision && open) ? 1.0D : 0.0D;
        double[] window = {px - reach, py - reach, 0.0D - reach,
                px + 1 + reach, py + 1 + reach, 1.0D + reach};
        List<double[]> local = open ? open(type) : closed(type);
        // clip first: subtracting px and py puts the boxes in cell-local space, where the turn
        // about (0.5, 0.5) is the cell centre.
        return rotate(clip(local, window, px, py, 0.0D), quarter);
    }

    /**
     * only x and z turn and y is kept. The result bounds the four turned corners, which is exact
     * for quarter-turns.
     */
    public static List<double[]> rotate(List<double[]> boxes, int quarter) {
        int c = COS[quarter & 3], sn = SIN[quarter & 3];
        List<double[]> out = new ArrayList<>(boxes.size());
        for (double[] b : boxes) {
            double minX = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;

            for (double x : new double[]{b[0] - 0.5D, b[3] - 0.5D}) {
                for (double z : new double[]{b[2] - 0.5D, b[5] - 0.5D}) {
                    double wx = 0.5D + x * c + z * sn;
                    double wz = 0.5D - x * sn + z * c;
                    minX = Math.min(minX, wx);
                    maxX = Math.max(maxX, wx);
                    minZ = Math.min(minZ, wz);
                    maxZ = Math.max(maxZ, wz);
                }
            }
            out.add(new double[]{minX, b[1], minZ, maxX, b[4], maxZ});
        }
        return out;
    }

    /**
     * each box is cut to the window, dropped if thinner than MIN_SIZE on any axis, then shifted by
     * the origin.
     */
    public static List<double[]> clip(List<double[]> boxes, double[] window, double ox, double oy, double oz) {
        List<double[]> out = new ArrayList<>();
        for (double[] b : boxes) {
            double x0 = Math.max(b[0], window[0]), y0 = Math.max(b[1], window[1]), z0 = Math.max(b[2], window[2]);
            double x1 = Math.min(b[3], window[3]), y1 = Math.min(b[4], window[4]), z1 = Math.min(b[5], window[5]);
            if (x1 - x0 < MIN_SIZE || y1 - y0 < MIN_SIZE || z1 - z0 < MIN_SIZE) continue;
            out.add(new double[]{x0 - ox, y0 - oy, z0 - oz, x1 - ox, y1 - oy, z1 - oz});
        }
        return out;
    }

    private static List<double[]> buildClosed(DoorType type) {
        List<double[]> out = new ArrayList<>();
        // saloon leaves are short and thinner, spanning y 0.625..2.1875.
        if (type == DoorType.SALOON) {
            out.add(box(0, 0.625D, 0.46D, 2, 2.1875D, 0.54D));
        } else {
            out.add(box(0, 0, Z0, 2, 3, Z1));
        }
        return out;
    }

    private static Acc buildOpen(DoorType type) {
        Acc out = new Acc();
        switch (type) {
            case SLIDING:
                // the panel slid aside, past x=2
                plain(out, box(2, 0, Z0, 4, 3, Z1));
                break;
            case PRISON:
                // one leaf swung about its hinge at x=0
                leaf(out, new double[][]{{0, -104}}, 0, 2, 0, 3, Z0, Z1, 0.25D);
                break;
            case PORTCULLIS:
                // raised clear above the lintel
                plain(out, box(0, 2.92D, Z0, 2, 5.92D, Z1));
                break;
            case DRAWBRIDGE:
                // leaf laid flat
                tilt(out, 0.0625D, 0.5D, 90, 0, 2, 0, 3, 0.4375D, 0.5625D, 1);
                break;
            case GARAGE:
                garage(out);
                break;
            case VAULT:
                // leaf swung open, hinged at x=0
                leaf(out, new double[][]{{0, -96}}, 0, 2, 0, 3, Z0, Z1, 0.25D);
                break;
            case SHOJI:
                shoji(out);
                break;
            case SCIFI:
                // two doors slide apart, one up into the ceiling and one down,
                // leaving the opening clear in between
                plain(out, box(0, 3.06D, Z0, 2, 4.56D, Z1));
                plain(out, box(0, -1.56D, Z0, 2, -0.06D, Z1));
                break;
            case SALOON:
                leaf(out, new double[][]{{0, -88}}, 0, 1, 0.625D, 2.1875D, 0.46D, 0.54D, 0.25D);
                leaf(out, new double[][]{{2, 88}}, 1, 2, 0.625D, 2.1875D, 0.46D, 0.54D, 0.25D);
                break;
            case GLASS:
                // the frame left around the opening
                plain(out, box(0, 0, 0.38D, 1.03D, 3, 0.62D));
                plain(out, box(1.94D, 0, 0.38D, 2, 3, 0.62D));
                plain(out, box(1.03D, 2.9D, 0.38D, 1.94D, 3, 0.62D));
                plain(out, box(1.03D, 0, 0.38D, 1.94D, 0.06D, 0.62D));
                break;
            case MANOR:
                // two leaves hinged at the outer edges
                leaf(out, new double[][]{{0, -96}}, 0, 1, 0, 3, Z0, Z1, 0.25D);
                leaf(out, new double[][]{{2, 96}}, 1, 2, 0, 3, Z0, Z1, 0.25D);
                break;
            case ESTATE:
                // fixed posts at the ends, and a leaf hinged beside each post
                plain(out, box(0, 0, ZC - 0.07D, 0.08D, 3, ZC + 0.07D));
                plain(out, box(1.92D, 0, ZC - 0.07D, 2, 3, ZC + 0.07D));
                leaf(out, new double[][]{{0.04D, 100}}, 0.08D, 1, 0, 3, Z0, Z1, 0.25D);
                leaf(out, new double[][]{{1.96D, -100}}, 1, 1.92D, 0, 3, Z0, Z1, 0.25D);
                break;
            case PALACE:
                // panels slid into the pockets at each side, with the header
                // and its middle piece above
                plain(out, box(-1, 0, Z0, 0, 2.88D, Z1));
                plain(out, box(2, 0, Z0, 3, 2.88D, Z1));
                plain(out, box(0, 2.88D, 0.39D, 2, 3, 0.61D));
                plain(out, box(0.86D, 2.7D, 0.38D, 1.14D, 2.88D, 0.62D));
                break;
            case SCANNER:
                // the panel turned a quarter about its middle
                leaf(out, new double[][]{{1, 90}}, 0, 2, 0, 3, Z0, Z1, 2.0D);
                break;
            default:
                break;
        }
        return out;
    }

    /**
     * a straight box, its hull being its own eight corners
     */
    private static void plain(Acc out, double[] b) {
        out.boxes.add(b);
        double[] h = new double[24];
        for (int i = 0; i < 8; i++) {
            // bit 4 of the corner index picks x, bit 2 picks y and bit 1 picks z. leaf and tilt
            // lay out their hulls in this same order.
            h[i * 3] = (i & 4) == 0 ? b[0] : b[3];
            h[i * 3 + 1] = (i & 2) == 0 ? b[1] : b[4];
            h[i * 3 + 2] = (i & 1) == 0 ? b[2] : b[5];
        }
        out.hulls.add(h);
    }

    private static void shoji(Acc out) {
        // how far each fold turns
        double a = 78.0D;

        double za = 0.455D, zb = 0.545D;
        // left pair, folding from x=0
        leaf(out, new double[][]{{0, -a}}, 0, 0.5D, 0, 3, za, zb, 0.5D);
        // hinges are applied last to first, so the fold at x=0.5 turns 2a while still in its
        // closed place. The outer -a turn about x=0 then carries it, leaving the panel at a net
        // +a.
        leaf(out, new double[][]{{0, -a}, {0.5D, a * 2}}, 0.5D, 1, 0, 3, za, zb, 0.5D);
        // right pair, folding from x=2
        leaf(out, new double[][]{{2, a}}, 1.5D, 2, 0, 3, za, zb, 0.5D);
        leaf(out, new double[][]{{2, a}, {1.5D, -a * 2}}, 1, 1.5D, 0, 3, za, zb, 0.5D);
    }

    private static void garage(Acc out) {
        double h = 0.75D;
        double r = 0.7D;
        // a quarter-circle arc about 1.0996 long. The section centre s is (i+0.5)*0.75+3.1, so i=0
        // gives 3.475, inside the bend, and i=1 gives 4.225, on the flat part at y=3.7.
        double curve = r * Math.PI / 2;
        double travel = 3.1D;
        // four sections placed along the track: straight up, round the bend,
        // then flat under the ceiling
        for (int i = 0; i < 4; i++) {
            double s = (i + 0.5D) * h + travel;
            double y, z, deg;
            if (s <= 3) {
                y = s;
                z = ZC;
                deg = 0;
            } else if (s <= 3 + curve) {
                double t = (s - 3) / r;
                y = 3 + r * Math.sin(t);
                z = (ZC - r) + r * Math.cos(t);
                deg = -Math.toDegrees(t);
            } else {
                y = 3 + r;
                z = (ZC - r) - (s - 3 - curve);
                deg = -90;
            }
            int steps = 3;
            tilt(out, y, z, deg, 0.05D, 2 - 0.05D, y - h / 2 + 0.01D,
                    y + h / 2 - 0.01D, z - h / 8, z + h / 8, steps);
        }
    }

    private static double[] box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new double[]{x0, y0, z0, x1, y1, z1};
    }

    /**
     * a hinged leaf cut into strips of about step width, each strip's corners
     * turned through the hinges from last to first and boxed, plus one corner
     * hull for the whole leaf
     */
    private static void leaf(Acc out, double[][] hinges, double x0, double x1, double y0, double y1,
                             double za, double zb, double step) {
        // the 1e-9 stops an exact multiple, such as 2/0.25=8, being rounded up to 9 strips. There
        // is always at least one strip.
        int n = Math.max(1, (int) Math.ceil((x1 - x0) / step - 1e-9D));
        for (int i = 0; i < n; i++) {
            double a = x0 + (x1 - x0) * i / n;
            double b = x0 + (x1 - x0) * (i + 1) / n;
            double minX = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
            for (double x : new double[]{a, b}) for (double z : new double[]{za, zb}) {
                double px = x, pz = z;
                for (int k = hinges.length - 1; k >= 0; k--) {
                    double rad = Math.toRadians(hinges[k][1]);
                    double c = Math.cos(rad), s = Math.sin(rad);
                    // turns about a vertical axis through (hinge x, ZC).
                    double dx = px - hinges[k][0], dz = pz - ZC;
                    px = hinges[k][0] + dx * c + dz * s;
                    pz = ZC - dx * s + dz * c;
                }
                minX = Math.min(minX, px);
                maxX = Math.max(maxX, px);
                minZ = Math.min(minZ, pz);
                maxZ = Math.max(maxZ, pz);
            }
            // narrow strips keep the boxes of a slanted leaf close to its true shape, where one
            // box would fill the whole diagonal.
            out.boxes.add(box(minX, y0, minZ, maxX, y1, maxZ));
        }
        double[] h = new double[24];
        for (int i = 0; i < 8; i++) {
            double px = (i & 4) == 0 ? x0 : x1;
            double pz = (i & 1) == 0 ? za : zb;
            for (int k = hinges.length - 1; k >= 0; k--) {
                double rad = Math.toRadians(hinges[k][1]);
                double c = Math.cos(rad), s = Math.sin(rad);
                double dx = px - hinges[k][0], dz = pz - ZC;
                px = hinges[k][0] + dx * c + dz * s;
                pz = ZC - dx * s + dz * c;
            }
            h[i * 3] = px;
            h[i * 3 + 1] = (i & 2) == 0 ? y0 : y1;
            h[i * 3 + 2] = pz;
        }
        out.hulls.add(h);
    }

    /**
     * a panel turned about an axis along x through (py, pz), cut into slices
     * along y that are each boxed, plus one corner hull for the whole panel
     */
    private static void tilt(Acc out, double py, double pz, double deg, double x0, double x1,
                             double y0, double y1, double z0, double z1, int steps) {
        // turns in the y-z plane about an axis along x; x is never changed.
        double rad = Math.toRadians(deg), c = Math.cos(rad), s = Math.sin(rad);
        for (int i = 0; i < steps; i++) {
            double ya = y0 + (y1 - y0) * i / steps, yb = y0 + (y1 - y0) * (i + 1) / steps;
            double minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
            for (double y : new double[]{ya, yb}) for (double z : new double[]{z0, z1}) {
                double dy = y - py, dz = z - pz;
                // rotate about the x axis
                double ny = py + dy * c - dz * s, nz = pz + dy * s + dz * c;
                minY = Math.min(minY, ny);
                maxY = Math.max(maxY, ny);
                minZ = Math.min(minZ, nz);
                maxZ = Math.max(maxZ, nz);
            }
            out.boxes.add(box(x0, minY, minZ, x1, maxY, maxZ));
        }
        double[] h = new double[24];
        for (int i = 0; i < 8; i++) {
            double y = (i & 2) == 0 ? y0 : y1;
            double z = (i & 1) == 0 ? z0 : z1;
            double dy = y - py, dz = z - pz;
            h[i * 3] = (i & 4) == 0 ? x0 : x1;
            h[i * 3 + 1] = py + dy * c - dz * s;
            h[i * 3 + 2] = pz + dy * s + dz * c;
        }
        out.hulls.add(h);
    }

}
