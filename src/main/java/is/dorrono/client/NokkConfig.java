package is.dorrono.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class NokkConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("nokkclient.json");

	public float zoomFactor = 4f;
	public boolean customMainMenu = true;
	/**
	 * Insertion-ordered, so /friend list shows names in the order they were added.
	 */
	public Set<String> friends = new LinkedHashSet<>();
	public Map<String, ModuleState> modules = new LinkedHashMap<>();

	/** Selected cape id (e.g. "ice_red"); see CapeManager. */
	public String cape = "ice_red";

	/** API base URL. */
	public String api = NokkLinks.API;

	/** Forces the slim (Alex) skin model. */
	public boolean slimSkin = false;

	/** HUD style customization. hudColor/crosshairColor: 0=theme, 1=red, 2=gold,
	    3=blue, 4=green, 5=purple, 6=pink, 7=white, 8=rainbow. hudTextColor:
	    0=white, 1=accent, 2=rainbow, 3=gray. hudBackground: panel opacity %. */
	public int hudColor = 0;
	public int hudTextColor = 0;
	public int hudBackground = 65;
	public boolean hudShadow = true;
	public int crosshairColor = 0;

	/** Show timestamps on chat lines. */
	public boolean chatTimestamps = false;

	public static class ModuleState {
		public boolean enabled;
		public float x = -1, y = -1;
		public float scale = 1f;
	}

	public static NokkConfig load() {
		try {
			if (Files.exists(FILE)) {
				// An empty file parses to null and falls through to defaults; fields absent from
				// the JSON keep their initial values.
				NokkConfig c = GSON.fromJson(Files.readString(FILE), NokkConfig.class);
				if (c != null) {
					// Explicit nulls in the file override the field defaults, so the collections
					// and api are restored here.
					if (c.friends == null) c.friends = new LinkedHashSet<>();
					if (c.modules == null) c.modules = new LinkedHashMap<>();
					if (c.api == null || c.api.isBlank()) c.api = NokkLinks.API;
					return c;
				}
			}
		} catch (Exception e) {
			NokkClient.LOGGER.warn("Gat ekki lesið config, nota sjálfgefið", e);
		}
		// A missing or unreadable file yields defaults, which are not written back until save() is
		// called.
		return new NokkConfig();
	}

	public void save() {
		try {
			// Write failures are only logged; the in-memory settings stay as they are.
			Files.writeString(FILE, GSON.toJson(this));
		} catch (Exception e) {
			NokkClient.LOGGER.warn("Gat ekki vistað config", e);
		}
	}

	public boolean isFriend(String name) {
		return friends.stream().anyMatch(f -> f.equalsIgnoreCase(name));
	}
}
