package com.zalnono.testona.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestonaTestEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mark types a mark can be changed to, as plugin.xml registers them, each shown by its own
 * black picture, filled for the solid types and hollow for the others.
 */
class MarkTypeManagerTest {

	@BeforeAll
	static void startPlugin() throws Exception {
		TestonaTestEnvironment.start();
	}

	@Test
	void eachMarkTypeShowsItsOwnBlackShape() {
		List<MarkType> types = MarkTypeManager.getInstance().getTypes();
		assertEquals(6, types.size());
		Set<String> pictures = new HashSet<>();
		for (MarkType type : types) {
			ImageData picture = type.getIconDescriptor().getImageData(100);
			assertTrue(pictures.add(Arrays.toString(picture.alphaData)), type.getId());
			// the middle lies inside every shape: covered by the solid ones, seen through the hollow ones
			assertEquals(type.getName().startsWith("Solid"), picture.getAlpha(8, 9) == 255, type.getId());
			for (int x = 0; x < 16; x++) {
				for (int y = 0; y < 16; y++) {
					if (picture.getAlpha(x, y) > 0) {
						assertEquals(new RGB(0, 0, 0), picture.palette.getRGB(picture.getPixel(x, y)), type.getId());
					}
				}
			}
		}
	}
}
