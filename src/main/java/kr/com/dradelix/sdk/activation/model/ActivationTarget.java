package kr.com.dradelix.sdk.activation.model;

/**
 * <pre>
 * 설명 : 활성화 항목.
 * </pre>
 */
public final class ActivationTarget {
	
	private String name;
	private String label;
	private String description;
	private boolean enabled;
	private int count;
	private long timestamp;

	public ActivationTarget(String name, String label, String description, int count, long timestamp) {
		this.name = name;
		this.label = label;
		this.description = description;
		// The full constructor starts the target enabled. The no-argument one leaves enabled false
		// and all references null.
		this.enabled = true;
		this.count = count;
		this.timestamp = timestamp;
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

	public ActivationTarget() { }

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public final void setDescription(String description) {
		this.description = description;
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
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * No method in this class clears the flag, so once set it stays true.
	 */
	public final void enable() {
		this.enabled = true;
	}

	/**
	 * @return the timestamp
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
