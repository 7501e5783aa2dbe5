package app.common.toast;

import app.core.common.util.display.DensityUtil;

/**
 * The display sizes' converter under the name the native ad views use: app.core.common.util.display.DensityUtil.
 */
public class DensityUtil2 extends DensityUtil {
}
