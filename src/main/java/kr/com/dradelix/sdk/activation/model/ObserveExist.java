package kr.com.dradelix.sdk.activation.model;

import java.util.ArrayList;

/**
 * <pre>
 * 설명 : ObserveExist
 * </pre>
 */
public final class ObserveExist {

	private String packageName;
	/**
	 * Starts empty; the parser fills it with the raw, untrimmed text of each isExist element, in
	 * document order.
	 */
	private ArrayList<String> existFlags = new ArrayList<String>();

	/**
	 * @return the packageName
	 */
	public final String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName the packageName to set
	 */
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the existFlags
	 */
	public final ArrayList<String> getExistFlags() {
		return existFlags;
	}

	/**
	 * @param existFlags the existFlags to set
	 */
	public final void setExistFlags(ArrayList<String> existFlags) {
		this.existFlags = existFlags;
	}

}
