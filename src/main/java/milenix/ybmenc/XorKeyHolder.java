/*
 * Supplies two fixed strings through getters; CryptoUtil's keyed methods cycle through getKey().
 */
package milenix.ybmenc;

class XorKeyHolder {

    private String key = "";
    private String secretKey = "moc.asismby";

    public String getAlias() {
        return this.secretKey;
    }

    public String getKey() {
        return this.key;
    }
}
