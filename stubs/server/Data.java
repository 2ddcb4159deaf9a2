// Part of the stand-in for the trading server, which can't be had here: its data file, as loaded.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data file (system property server.data, default stubs/server/data.txt): sections
 * "[name]", one record a line, fields separated by "|" and trimmed, "#" starts a comment line.
 * The file itself describes each section's fields. State builds the changing world from it.
 */
final class Data {
	/** A user of the [users] section. */
	static final class User {
		final String id, password, name, idCard, branch, otpIndex, otpCode, otpCrypt;

		User(String[] f) {
			id = f[0];
			password = f[1];
			name = f[2];
			idCard = f[3];
			branch = f[4];
			otpIndex = f[5];
			otpCode = f[6];
			otpCrypt = f[7];
		}
	}

	private final Map<String, List<String[]>> sections = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();

	Data(Path file) throws IOException {
		List<String[]> rows = null;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				rows = sections.computeIfAbsent(line.substring(1, line.length() - 1), k -> new ArrayList<>());
				continue;
			}
			String[] f = line.split("\\|", -1);
			for (int i = 0; i < f.length; i++) {
				f[i] = f[i].trim();
			}
			rows.add(f);
		}
		for (String[] f : rows("users")) {
			users.put(f[0], new User(f));
		}
	}

	static Data load() throws IOException {
		return new Data(Paths.get(System.getProperty("server.data", "stubs/server/data.txt")));
	}

	/** The records of a section, in file order (empty when the section is absent). */
	List<String[]> rows(String section) {
		return sections.getOrDefault(section, new ArrayList<>());
	}

	User user(String id) {
		return users.get(id);
	}
}
