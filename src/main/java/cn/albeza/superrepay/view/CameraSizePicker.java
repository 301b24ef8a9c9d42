/*
 * Picks a camera size from a supported list: it filters sizes by area, prefers a height-to-width
 * ratio of exactly 3:4, and otherwise takes the nearest ratio, breaking ties by the largest area.
 * chooseSizeByMode only maps a mode to a filter mode for chooseBestSize, and chooseBestSize
 * returns the given default when nothing qualifies or an exception is thrown.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class CameraSizePicker {
	private static int cachedMode = -1;

	/**
	 * Maps mode -1, 0 or 1 to the filter mode of chooseBestSize, always with orientation -1.
	 * Any other value returns null, and a null mode throws when the switch unboxes it.
	 */
	public static Camera.Size chooseSizeByMode(List<Camera.Size> support,
			Camera.Size defaultSize, String tag, Context context,
			Integer mode) {
		Camera.Size size = null;

		switch (mode) {
		case -1:
			size = chooseBestSize(support, defaultSize, -1, -1);
			break;
		case 0:
			size = chooseBestSize(support, defaultSize, 0, -1);
			break;
		case 1:
			size = chooseBestSize(support, defaultSize, 1, -1);
			break;

		}
		return size;
	}

	/**
	 * Filter mode 0 keeps areas from minSize to maxSize inclusive, while modes -1 and 1 only drop
	 * areas above maxSize. Any other mode keeps every size, and orientation never changes the
	 * result.
	 */
	public static Camera.Size chooseBestSize(List<Camera.Size> choices,
			Camera.Size defaultSize, int filterMode, int orientation) {
		try {
			// Ratios are 1000*height/width in integer math. For example, 640x480 gives 750, an
			// exact match, and 1280x720 gives 562, which is 188 away.
			int ratio = 1000 * 3 / 4;
			int maxSize = 4915200;
			int minSize = 500 * 1000;

			List<Camera.Size> sizes = new ArrayList<Camera.Size>();
			List<Camera.Size> tmp_sizes = new ArrayList<Camera.Size>();
			// Holds the ratio of the current closest sizes, not a distance. Starting at 5000, the
			// first inexact size within 4250 of 750 becomes the first candidate.
			int minDiffVal = 5000;

			for (Camera.Size size : choices) {
				if ((filterMode == 0 && (orientation == 1 || orientation == 2) && (size
						.width * size.height > maxSize || size
						.width * size.height < minSize))
						|| (filterMode == 0 && !(orientation == 1 || orientation == 2) && (size
								.width * size.height > maxSize || size
								.width * size.height < minSize))
						|| (filterMode == -1 && size.width
								* size.height > maxSize)
						|| (filterMode == 1
								&& ((orientation == 1 || orientation == 2) && size
										.width * size.height > maxSize
								|| !(orientation == 1 || orientation == 2) && size
										.width * size.height > maxSize))) {
					continue;
				}
				int thisRatio = 1000 * size.height / size.width;
				if (Math.abs(thisRatio - ratio) == 0) {
					tmp_sizes.add(size);
				} else if (Math.abs(thisRatio - ratio) < Math.abs(minDiffVal
						- ratio)) {
					sizes.clear();
					sizes.add(size);
					minDiffVal = thisRatio;
				} else if (Math.abs(thisRatio - ratio) == Math.abs(minDiffVal
						- ratio)) {
					// Equal distances on opposite sides tie, so ratios 700 and 800 are kept
					// together.
					sizes.add(size);
				}

			}
			// Exact matches beat near ones. In either list the largest area wins, and because the
			// comparison is strict, the earlier of two equal areas is kept.
			if (tmp_sizes.size() == 0) {
				if (sizes.size() == 1) {
					return sizes.get(0);
				} else if (sizes.size() > 1) {
					Camera.Size bestSize = null;
					for (Camera.Size c : sizes) {
						if (bestSize != null) {
							if (bestSize.width * bestSize.height < c
									.width * c.height) {
								bestSize = c;
							}
						} else {
							bestSize = c;
						}
					}
					return bestSize;
				}
			} else {
				if (tmp_sizes.size() == 1) {
					return tmp_sizes.get(0);
				} else if (tmp_sizes.size() > 1) {
					Camera.Size bestSize = null;
					for (Camera.Size c : tmp_sizes) {
						if (bestSize != null) {
							if (bestSize.width * bestSize.height < c
									.width * c.height) {
								bestSize = c;
							}
						} else {
							bestSize = c;
						}
					}
					return bestSize;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when no size passed the filter, or after an exception such as a null list or a
		// zero width in the ratio division.
		return defaultSize;
	}
}
