/*
 * Stand-in for the Tosca API adapter program, written for this project: 006_tosca's ToscaApiAdapter
 * starts it with user, password, workspace, project node path and output file, and reads its exit
 * code. It opens the workspace from its own data file (workspaces.txt), locks it for the run,
 * unlocks it with the user's password, and writes the project node and the nodes below it to the
 * output file, one path a line.
 */
package standin.tosca;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToscaImport {

	static final int OK = 0;
	static final int IMPORT_FAILED = 2;
	static final int NO_WORKSPACE = 3;
	static final int NO_PROJECT_NODE = 4;
	static final int LOCKED = 6;
	static final int NOT_UNLOCKED = 7;

	/** args: data file, user, password, workspace, project node path, output file. */
	public static void main(String[] args) throws IOException {
		System.exit(run(Paths.get(args[0]), args[1], args[2], args[3], args[4], args[5]));
	}

	static int run(Path data, String user, String password, String workspace, String node, String file)
			throws IOException {
		Map<String, String> users = new HashMap<>();
		List<String> nodes = new ArrayList<>();
		if (!read(data, workspace, users, nodes)) {
			return fail(NO_WORKSPACE, "workspace not found: " + workspace);
		}
		Path lockFile = Paths.get(System.getProperty("java.io.tmpdir"),
				"tosca-standin-" + Integer.toHexString(workspace.hashCode()) + ".lock");
		try (FileChannel channel = FileChannel.open(lockFile, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
				FileLock lock = channel.tryLock()) {
			if (lock == null) {
				return fail(LOCKED, "workspace locked by another process: " + workspace);
			}
			if (!password.equals(users.get(user))) {
				return fail(NOT_UNLOCKED, "workspace not unlocked for user " + user);
			}
			List<String> imported = new ArrayList<>();
			for (String n : nodes) {
				if (n.equals(node) || n.startsWith(node + "/")) {
					imported.add(n);
				}
			}
			if (imported.isEmpty()) {
				return fail(NO_PROJECT_NODE, "project node not found: " + node);
			}
			try {
				Files.write(Paths.get(file), imported, StandardCharsets.UTF_8);
			} catch (IOException | RuntimeException e) {
				return fail(IMPORT_FAILED, "import failed: " + e);
			}
			System.out.println("imported " + imported.size() + " node(s) to " + file);
			return OK;
		}
	}

	/** Fills users and nodes of the workspace; false if the data file does not name it. */
	private static boolean read(Path data, String workspace, Map<String, String> users, List<String> nodes)
			throws IOException {
		boolean found = false;
		boolean inside = false;
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+", 3);
			if (f[0].equals("workspace")) {
				inside = line.trim().substring("workspace".length()).trim().equals(workspace);
				found |= inside;
			} else if (inside && f[0].equals("user") && f.length == 3) {
				users.put(f[1], f[2]);
			} else if (inside && f[0].equals("node") && f.length >= 2) {
				nodes.add(line.trim().substring("node".length()).trim());
			}
		}
		return found;
	}

	private static int fail(int code, String message) {
		System.err.println("Tosca stand-in: " + message + " (code " + code + ")");
		return code;
	}
}
