/*
 * Holds int identifiers in a class that cannot be instantiated; mimetypes is set in the static
 * block, and the other fields are compile-time constants.
 */
package app.res.ids;

public final class MiscRes {
	public static final int mimetypes;
	public static final int standalone_badge = 0x7f130003;
	public static final int standalone_badge_gravity_bottom_end = 0x7f130004;
	public static final int standalone_badge_gravity_bottom_start = 0x7f130005;
	public static final int standalone_badge_gravity_top_start = 0x7f130006;
	public static final int standalone_badge_offset = 0x7f130007;

	static {
		mimetypes = 0x7f130001;
	}

	private MiscRes() {}
}
