/*
 * Resumes LicenseManager.clearUnread as a continuation: invokeSuspend keeps the result, sets the
 * sign bit of label and calls clearUnread again with this object.
 */
package unnamed;

public final class ContinuationWrapper extends ChildAwareNode {
	public Object result;
	public int label;
	public final LicenseManager licenseManager;

	public ContinuationWrapper(LicenseManager licenseManager, ChildAwareNode completion) {
		super(completion);
		this.licenseManager = licenseManager;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label = this.label | Integer.MIN_VALUE;
		return licenseManager.clearUnread(this);
	}
}
