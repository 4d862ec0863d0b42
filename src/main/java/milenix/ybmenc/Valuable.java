/*
 * Holds two key strings for the XOR encoding and returns them through plain getters.
 */
package milenix.ybmenc;

/**
 * 암호화에서 필요한 키를 상수로 저장
 */
class Valuable {

	private String YBM_PROGUARD = "";
	private String YBM_APP_PROGUARD = "moc.asismby";

	public String getPROGUARD()
	{
		return this.YBM_PROGUARD;
	}

	public String getAppPROGUARD()
	{
		return this.YBM_APP_PROGUARD;
	}
}
