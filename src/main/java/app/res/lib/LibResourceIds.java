/*
 * Holds a second set of fixed integer values in nested holder classes with private constructors.
 * LibStyleable has two three-entry arrays and two runs of positions from 0 to 2 that match that
 * length. The arrays reuse every LibAttr value, so changing a LibAttr value means changing the
 * matching array entry too. No field is final, so each value is read from the field at run time
 * rather than inlined.
 */
package app.res.lib;

public final class LibResourceIds {

    private LibResourceIds() {

    }

    /**
     * All six values reappear in LibStyleable. LIB_ATTR_b, d and e appear in LIB_STYLEABLE_a, and
     * LIB_ATTR_a, c and f appear in LIB_STYLEABLE_e, each array in ascending order.
     */
    public static final class LibAttr {

        public static int LIB_ATTR_a = 2130968708;
        public static int LIB_ATTR_b = 2130968816;
        public static int LIB_ATTR_c = 2130968881;
        public static int LIB_ATTR_d = 2130969138;
        public static int LIB_ATTR_e = 2130969139;
        public static int LIB_ATTR_f = 2130969516;

        private LibAttr() {

        }
    }

    /**
     * Eleven consecutive values, from 2131099750 for LIB_BOOL_a through 2131099760 for LIB_BOOL_k.
     */
    public static final class LibBool {

        public static int LIB_BOOL_a = 2131099750;
        public static int LIB_BOOL_b = 2131099751;
        public static int LIB_BOOL_c = 2131099752;
        public static int LIB_BOOL_d = 2131099753;
        public static int LIB_BOOL_e = 2131099754;
        public static int LIB_BOOL_f = 2131099755;
        public static int LIB_BOOL_g = 2131099756;
        public static int LIB_BOOL_h = 2131099757;
        public static int LIB_BOOL_i = 2131099758;
        public static int LIB_BOOL_j = 2131099759;
        public static int LIB_BOOL_k = 2131099760;

        private LibBool() {

        }
    }

    /**
     * Nine increasing values; only LIB_DIMEN_a and LIB_DIMEN_b are adjacent.
     */
    public static final class LibDimen {

        public static int LIB_DIMEN_a = 2131296337;
        public static int LIB_DIMEN_b = 2131296338;
        public static int LIB_DIMEN_c = 2131296358;
        public static int LIB_DIMEN_d = 2131296603;
        public static int LIB_DIMEN_e = 2131296741;
        public static int LIB_DIMEN_f = 2131297082;
        public static int LIB_DIMEN_g = 2131297248;
        public static int LIB_DIMEN_h = 2131297416;
        public static int LIB_DIMEN_i = 2131297735;

        private LibDimen() {

        }
    }

    /**
     * LIB_DRAWABLE_a to LIB_DRAWABLE_s run consecutively from 2131231095 to 2131231113.
     * LIB_DRAWABLE_t and LIB_DRAWABLE_u then form a separate adjacent pair.
     */
    public static final class LibDrawable {

        public static int LIB_DRAWABLE_a = 2131231095;
        public static int LIB_DRAWABLE_b = 2131231096;
        public static int LIB_DRAWABLE_c = 2131231097;
        public static int LIB_DRAWABLE_d = 2131231098;
        public static int LIB_DRAWABLE_e = 2131231099;
        public static int LIB_DRAWABLE_f = 2131231100;
        public static int LIB_DRAWABLE_g = 2131231101;
        public static int LIB_DRAWABLE_h = 2131231102;
        public static int LIB_DRAWABLE_i = 2131231103;
        public static int LIB_DRAWABLE_j = 2131231104;
        public static int LIB_DRAWABLE_k = 2131231105;
        public static int LIB_DRAWABLE_l = 2131231106;
        public static int LIB_DRAWABLE_m = 2131231107;
        public static int LIB_DRAWABLE_n = 2131231108;
        public static int LIB_DRAWABLE_o = 2131231109;
        public static int LIB_DRAWABLE_p = 2131231110;
        public static int LIB_DRAWABLE_q = 2131231111;
        public static int LIB_DRAWABLE_r = 2131231112;
        public static int LIB_DRAWABLE_s = 2131231113;
        public static int LIB_DRAWABLE_t = 2131231154;
        public static int LIB_DRAWABLE_u = 2131231155;

        private LibDrawable() {

        }
    }

    /**
     * Values climb by one from 2131755242, except that 2131755250 is skipped between LIB_STRING_h
     * and LIB_STRING_i.
     */
    public static final class LibString {

        public static int LIB_STRING_a = 2131755242;
        public static int LIB_STRING_b = 2131755243;
        public static int LIB_STRING_c = 2131755244;
        public static int LIB_STRING_d = 2131755245;
        public static int LIB_STRING_e = 2131755246;
        public static int LIB_STRING_f = 2131755247;
        public static int LIB_STRING_g = 2131755248;
        public static int LIB_STRING_h = 2131755249;
        public static int LIB_STRING_i = 2131755251;
        public static int LIB_STRING_j = 2131755252;
        public static int LIB_STRING_k = 2131755253;
        public static int LIB_STRING_l = 2131755254;
        public static int LIB_STRING_m = 2131755255;
        public static int LIB_STRING_n = 2131755256;
        public static int LIB_STRING_o = 2131755257;
        public static int LIB_STRING_p = 2131755258;
        public static int LIB_STRING_q = 2131755259;

        private LibString() {

        }
    }

    /**
     * The two arrays each have three entries, and each has a run of three index fields counting 0,
     * 1, 2 next to it.
     */
    public static final class LibStyleable {

        /**
         * This array holds LIB_ATTR_b, LIB_ATTR_d and LIB_ATTR_e in that order, at positions 0, 1
         * and 2.
         */
        public static int[] LIB_STYLEABLE_a = {2130968816, 2130969138, 2130969139};
        /**
         * This array holds LIB_ATTR_a, LIB_ATTR_c and LIB_ATTR_f in that order, at positions 0, 1
         * and 2.
         */
        public static int[] LIB_STYLEABLE_e = {2130968708, 2130968881, 2130969516};
        /**
         * No initializer, so the value is 0. With the next two fields it covers positions 0 to 2
         * of a three-entry array.
         */
        public static int LIB_STYLEABLE_b;
        public static int LIB_STYLEABLE_c = 1;
        public static int LIB_STYLEABLE_d = 2;
        /**
         * Starts the second run at the default 0; LIB_STYLEABLE_g and LIB_STYLEABLE_h follow at 1
         * and 2.
         */
        public static int LIB_STYLEABLE_f;
        public static int LIB_STYLEABLE_g = 1;
        public static int LIB_STYLEABLE_h = 2;

        private LibStyleable() {

        }
    }
}
