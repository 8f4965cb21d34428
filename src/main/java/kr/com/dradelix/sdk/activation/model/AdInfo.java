package kr.com.dradelix.sdk.activation.model;

/**
 * <pre>
 * 설명 : 광고 앱의 설치 정보.
 * </pre>
 */
public final class AdInfo {

	public boolean isInstalled;
	private String packageName;
	private long longDate;
	private String strDate;

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	/**
	 * @return the install time in milliseconds, 0 when the app is not installed
	 */
	public final long getLongDate() {
		return longDate;
	}

	public final void setLongDate(long longDate) {
		this.longDate = longDate;
	}

	public final void setStrDate(String strDate) {
		this.strDate = strDate;
	}
}
