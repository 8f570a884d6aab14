package com.zalnono.shared.database.ui.async;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * A background step of the export wizard (e.g. resolving a favorite) runs between a GUI
 * step before it and one after it, which re-enables the wizard.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class GuiDatabaseJobTest {

	@Test
	void theAfterStepRunsAlsoWhenTheJobFails() throws InterruptedException {
		final Display display = Display.getDefault();
		final List<String> steps = new ArrayList<>();
		new GuiDatabaseJob("Load Favorites") {
			@Override
			protected void runInGuiBefore() {
				steps.add("before");
			}

			@Override
			protected void runJob(IProgressMonitor monitor) {
				throw new IllegalStateException("source gone");
			}

			@Override
			protected void runInGuiAfter() {
				steps.add("after");
			}
		}.schedule();
		final long end = System.currentTimeMillis() + 5000;
		while (steps.size() < 2 && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(5);
			}
		}
		assertEquals(Arrays.asList("before", "after"), steps);
	}
}
