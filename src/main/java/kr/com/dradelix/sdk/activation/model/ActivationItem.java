package kr.com.dradelix.sdk.activation.model;

/**
 * <pre>
 * 설명 : ActivationItem
 * </pre>
 */
public final class ActivationItem {

	/**
	 * False until set; the parser sets it true only when the button's multiLine is 1.
	 */
	private boolean enabled;
	private boolean selected = false;
	/**
	 * name, label and checkSum default to empty text, while the other string fields default to
	 * null and need null checks.
	 */
	private String name = "";
	private String label = "";
	private String packageName;
	private String checkSum = "";
	/**
	 * Set from a kc element's type value; items built from buttons keep 0.
	 */
	private int sortOrder;

	private String itemId;
	private String imageUrl;

	/**
	 * For button items this holds the owning button's id.
	 */
	private String imagePath;

	private String marketUrl;
	/**
	 * For button items this holds the owning button's type.
	 */
	private int count;
	/**
	 * Filled from the targetOperator element; 0 when missing or non-numeric.
	 */
	private int position;
	private String pid;
	
	/**
	 * Optional in the XML; 0 when absent.
	 */
	private int executeType;
	
	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final int getExecuteType() {
		return executeType;
	}

	public final void setExecuteType(int executeType) {
		this.executeType = executeType;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the pid
	 */
	public final String getPid() {
		return pid;
	}

	/**
	 * @param pid the pid to set
	 */
	public final void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * @return the position
	 */
	public final int getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public final void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the marketUrl
	 */
	public final String getMarketUrl() {
		return marketUrl;
	}

	/**
	 * @param marketUrl the marketUrl to set
	 */
	public final void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}

	/**
	 * @return the imagePath
	 */
	public final String getImagePath() {
		return imagePath;
	}

	/**
	 * @param imagePath the imagePath to set
	 */
	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * @return the itemId
	 */
	public final String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public final void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the imageUrl
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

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
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the checkSum
	 */
	public final String getCheckSum() {
		return checkSum;
	}

	/**
	 * @param checkSum the checkSum to set
	 */
	public final void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	/**
	 * @return the sortOrder
	 */
	public final int getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param sortOrder the sortOrder to set
	 */
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

}
