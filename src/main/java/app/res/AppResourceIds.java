/*
 * Groups fixed integer values into nested holder classes, one per category, each with a private
 * constructor so that only the static members are used. Styleable pairs int arrays with plain int
 * fields that count positions from zero. Several Attr values reappear as entries in those arrays,
 * so when one is edited the matching array entry should be edited with it. The fields are public
 * static but not final, so they are not compile-time constants: readers load the current field
 * value instead of a copy folded in at compile time.
 */
package app.res;

public final class AppResourceIds {

    /**
     * The outer class only acts as a namespace for the nested holders, so it cannot be
     * instantiated.
     */
    private AppResourceIds() {

    }

    /**
     * ATTR_c through ATTR_h are consecutive, 2130969089 to 2130969094, and equal the first six
     * entries of Styleable.STYLEABLE_COLORS. ATTR_a equals the fourth entry of STYLEABLE_ATTRS.
     * The seventh colour entry, 2130969095, has no field here, because ATTR_i jumps to 2130969096.
     */
    public static final class Attr {

        public static int ATTR_a = 2130968620;
        public static int ATTR_b = 2130969087;
        public static int ATTR_c = 2130969089;
        public static int ATTR_d = 2130969090;
        public static int ATTR_e = 2130969091;
        public static int ATTR_f = 2130969092;
        public static int ATTR_g = 2130969093;
        public static int ATTR_h = 2130969094;
        public static int ATTR_i = 2130969096;
        public static int ATTR_j = 2130969097;
        public static int ATTR_k = 2130969098;
        public static int ATTR_l = 2130969781;

        private Attr() {

        }
    }

    /**
     * Two adjacent pairs: BOOL_a and BOOL_b differ by one, and so do BOOL_c and BOOL_d.
     */
    public static final class Bool {

        public static int BOOL_a = 2131099675;
        public static int BOOL_b = 2131099676;
        public static int BOOL_c = 2131100318;
        public static int BOOL_d = 2131100319;

        private Bool() {

        }
    }

    /**
     * DIMEN_a to DIMEN_g run consecutively from 2131165330 to 2131165336. DIMEN_h to DIMEN_v form
     * a second run of fifteen, from 2131165863 to 2131165877. No value repeats within the class.
     */
    public static final class Dimen {

        public static int DIMEN_a = 2131165330;
        public static int DIMEN_b = 2131165331;
        public static int DIMEN_c = 2131165332;
        public static int DIMEN_d = 2131165333;
        public static int DIMEN_e = 2131165334;
        public static int DIMEN_f = 2131165335;
        public static int DIMEN_g = 2131165336;
        public static int DIMEN_h = 2131165863;
        public static int DIMEN_i = 2131165864;
        public static int DIMEN_j = 2131165865;
        public static int DIMEN_k = 2131165866;
        public static int DIMEN_l = 2131165867;
        public static int DIMEN_m = 2131165868;
        public static int DIMEN_n = 2131165869;
        public static int DIMEN_o = 2131165870;
        public static int DIMEN_p = 2131165871;
        public static int DIMEN_q = 2131165872;
        public static int DIMEN_r = 2131165873;
        public static int DIMEN_s = 2131165874;
        public static int DIMEN_t = 2131165875;
        public static int DIMEN_u = 2131165876;
        public static int DIMEN_v = 2131165877;

        private Dimen() {

        }
    }

    /**
     * Values climb by one from DRAWABLE2_a to DRAWABLE2_h, then skip 2131231596 and resume at
     * DRAWABLE2_i. No field here holds the skipped value.
     */
    public static final class Drawable2 {

        public static int DRAWABLE2_a = 2131231588;
        public static int DRAWABLE2_b = 2131231589;
        public static int DRAWABLE2_c = 2131231590;
        public static int DRAWABLE2_d = 2131231591;
        public static int DRAWABLE2_e = 2131231592;
        public static int DRAWABLE2_f = 2131231593;
        public static int DRAWABLE2_g = 2131231594;
        public static int DRAWABLE2_h = 2131231595;
        public static int DRAWABLE2_i = 2131231597;
        public static int DRAWABLE2_j = 2131231598;
        public static int DRAWABLE2_k = 2131231599;
        public static int DRAWABLE2_l = 2131231600;

        private Drawable2() {

        }
    }

    /**
     * The fields are declared out of numeric order. The lowercase block from ID_a to ID_z,
     * 2131296273 to 2131296298, continues without a gap into ID_A to ID_G, 2131296299 to
     * 2131296305. As a result, the smallest values of the class appear last in the source.
     */
    public static final class Id {

        public static int ID_A = 2131296299;
        public static int ID_B = 2131296300;
        public static int ID_C = 2131296301;
        public static int ID_D = 2131296302;
        public static int ID_E = 2131296303;
        public static int ID_F = 2131296304;
        public static int ID_G = 2131296305;
        public static int ID_H = 2131296317;
        public static int ID_I = 2131296319;
        public static int ID_J = 2131296320;
        public static int ID_K = 2131296326;
        public static int ID_L = 2131296327;
        public static int ID_M = 2131296356;
        public static int ID_N = 2131296374;
        public static int ID_O = 2131296558;
        public static int ID_P = 2131296621;
        public static int ID_Q = 2131296700;
        public static int ID_R = 2131296736;
        public static int ID_S = 2131296740;
        public static int ID_T = 2131296841;
        public static int ID_U = 2131296854;
        public static int ID_V = 2131297083;
        public static int ID_W = 2131297084;
        public static int ID_X = 2131297249;
        public static int ID_Y = 2131297251;
        public static int ID_Z = 2131297252;
        public static int ID_a0 = 2131297253;
        public static int ID_b0 = 2131297321;
        public static int ID_c0 = 2131297322;
        public static int ID_d0 = 2131297446;
        public static int ID_e0 = 2131297447;
        public static int ID_f0 = 2131297448;
        public static int ID_g0 = 2131297449;
        public static int ID_h0 = 2131297453;
        public static int ID_i0 = 2131297455;
        public static int ID_j0 = 2131297456;
        public static int ID_k0 = 2131297457;
        public static int ID_l0 = 2131297477;
        public static int ID_m0 = 2131297478;
        public static int ID_n0 = 2131297504;
        public static int ID_o0 = 2131297506;
        /**
         * ID_a is the smallest value in Id, and each following lowercase field adds exactly one.
         */
        public static int ID_a = 2131296273;
        public static int ID_b = 2131296274;
        public static int ID_c = 2131296275;
        public static int ID_d = 2131296276;
        public static int ID_e = 2131296277;
        public static int ID_f = 2131296278;
        public static int ID_g = 2131296279;
        public static int ID_h = 2131296280;
        public static int ID_i = 2131296281;
        public static int ID_j = 2131296282;
        public static int ID_k = 2131296283;
        public static int ID_l = 2131296284;
        public static int ID_m = 2131296285;
        public static int ID_n = 2131296286;
        public static int ID_o = 2131296287;
        public static int ID_p = 2131296288;
        public static int ID_q = 2131296289;
        public static int ID_r = 2131296290;
        public static int ID_s = 2131296291;
        public static int ID_t = 2131296292;
        public static int ID_u = 2131296293;
        public static int ID_v = 2131296294;
        public static int ID_w = 2131296295;
        public static int ID_x = 2131296296;
        public static int ID_y = 2131296297;
        public static int ID_z = 2131296298;

        private Id() {

        }
    }

    /**
     * Inside AppResourceIds this nested class shadows java.lang.Integer for simple-name
     * references. Code added within the outer class must write java.lang.Integer to reach the
     * wrapper type.
     */
    public static final class Integer {

        public static int INTEGER_a = 2131361877;

        private Integer() {

        }
    }

    /**
     * LAYOUT_a stands alone, and the rest come in adjacent pairs: b with c, d with e, and f with
     * g.
     */
    public static final class Layout {

        public static int LAYOUT_a = 2131492909;
        public static int LAYOUT_b = 2131493085;
        public static int LAYOUT_c = 2131493086;
        public static int LAYOUT_d = 2131493093;
        public static int LAYOUT_e = 2131493094;
        public static int LAYOUT_f = 2131493098;
        public static int LAYOUT_g = 2131493099;

        private Layout() {

        }
    }

    /**
     * A single value, kept in its own holder like the other categories.
     */
    public static final class Menu {

        public static int MENU_a = 2131755580;

        private Menu() {

        }
    }

    /**
     * Only RAW_a with RAW_b, and RAW_f with RAW_g, are adjacent; the other values are spaced
     * apart.
     */
    public static final class Raw {

        public static int RAW_a = 2131820993;
        public static int RAW_b = 2131820994;
        public static int RAW_c = 2131820996;
        public static int RAW_d = 2131820999;
        public static int RAW_e = 2131821001;
        public static int RAW_f = 2131821366;
        public static int RAW_g = 2131821367;

        private Raw() {

        }
    }

    /**
     * The int arrays list values in a fixed order, and the plain int fields give positions within
     * them. A field with no initializer, such as STYLEABLE_A, holds Java's default of 0, so each
     * run of index fields starts at 0 and counts up by one.
     */
    public static final class Styleable {

        /**
         * This array has five entries. Three smaller values come first, then two larger ones, and
         * 2130968620 equals Attr.ATTR_a. Reordering the entries changes which value each position
         * yields.
         */
        public static int[] STYLEABLE_ATTRS = {16843173, 16843551, 16844359, 2130968620, 2130969190};
        public static int[] STYLEABLE_COLORS = {2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095};
        /**
         * Both empty arrays have length zero, so any index into them throws
         * ArrayIndexOutOfBoundsException.
         */
        public static int[] STYLEABLE_EMPTY = {};
        public static int[] STYLEABLE_EMPTY_SECOND = {};
        /**
         * This array has two entries, and its first equals the first entry of STYLEABLE_ATTRS.
         */
        public static int[] STYLEABLE_PAIR = {16843173, 16844052};
        /**
         * First run: STYLEABLE_A is 0 by default and the run counts up to STYLEABLE_L at 11,
         * twelve positions in all.
         */
        public static int STYLEABLE_A;
        public static int STYLEABLE_B = 1;
        public static int STYLEABLE_C = 2;
        public static int STYLEABLE_D = 3;
        public static int STYLEABLE_E = 4;
        public static int STYLEABLE_F = 5;
        public static int STYLEABLE_G = 6;
        public static int STYLEABLE_H = 7;
        public static int STYLEABLE_I = 8;
        public static int STYLEABLE_J = 9;
        public static int STYLEABLE_K = 10;
        public static int STYLEABLE_L = 11;
        /**
         * Second run: STYLEABLE_N is 0 and STYLEABLE_O is 1. That is two positions, the length of
         * STYLEABLE_PAIR.
         */
        public static int STYLEABLE_N;
        public static int STYLEABLE_O = 1;
        /**
         * Third run: STYLEABLE_b to STYLEABLE_f take 0 to 4. That is five positions, the length of
         * STYLEABLE_ATTRS.
         */
        public static int STYLEABLE_b;
        public static int STYLEABLE_c = 1;
        public static int STYLEABLE_d = 2;
        public static int STYLEABLE_e = 3;
        public static int STYLEABLE_f = 4;
        /**
         * Fourth run: STYLEABLE_h to STYLEABLE_n take 0 to 6. That is seven positions, the length
         * of STYLEABLE_COLORS.
         */
        public static int STYLEABLE_h;
        public static int STYLEABLE_i = 1;
        public static int STYLEABLE_j = 2;
        public static int STYLEABLE_k = 3;
        public static int STYLEABLE_l = 4;
        public static int STYLEABLE_m = 5;
        public static int STYLEABLE_n = 6;
        /**
         * Fifth run: STYLEABLE_p to STYLEABLE_y take 0 to 9.
         */
        public static int STYLEABLE_p;
        public static int STYLEABLE_q = 1;
        public static int STYLEABLE_r = 2;
        public static int STYLEABLE_s = 3;
        public static int STYLEABLE_t = 4;
        public static int STYLEABLE_u = 5;
        public static int STYLEABLE_v = 6;
        public static int STYLEABLE_w = 7;
        public static int STYLEABLE_x = 8;
        public static int STYLEABLE_y = 9;

        private Styleable() {

        }
    }
}
