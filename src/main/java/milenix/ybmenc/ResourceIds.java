/*
 * Holds one integer constant in a nested holder whose constructor is private.
 */
package milenix.ybmenc;

public final class ResourceIds {

    private ResourceIds() {

    }

    public static final class StringIds {

        public static int STRING_ID = 2131755111;

        private StringIds() {

        }
    }
}
