package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stands in for the game server's world after a login (LoginService hands the link on): every
 * 600 ms it sends the player list (the logged-in player, index 1, with its appearance on the first
 * tick) and the NPC list (three NPCs of WorldContent walking to and fro near the player); on the
 * first tick also a game message, a varp, the root interface (InterfaceContent), and one of each
 * zone update the client handles (a loc, a ground item, a projectile, a graphic, an area sound).
 * The map region itself went with the
 * login's first packet. Every packet the client sends is logged with its opcode and bytes; a walk
 * request (129) walks the player there.
 *
 * Server packet layouts (opcode, size; sizes -1 and -2 are a u8 and u16 size first; opcodes go
 * through the outbound ISAAC): 81 player list (-2), 32 NPC list (-2), 64 zone base (2: u8 local
 * x, u8 local y), 85 varp (3: u16 id, u8 value), 200 message (-1: string), and the zone packets
 * 95, 188, 24, 67, 246 as Resampler.handlePacket reads them; 128 the identity (24 bytes, kept
 * in the client's random.dat) on the first tick when the login carried none; 5 logout (0) as the
 * answer to the root interface's logout button (client packet 39, the component's id), which
 * ends the link.
 *
 * 104 player option (-1: u8 slot, u8 on top, string; PacketReader.PLAYER_OPTION).
 *
 * 119 open a sub-interface (7: int parent component, u16 group, u8 kind), 120 close it (4: int
 * parent component), 121 item container (-2: int component, u16 count, per slot u16 item id + 1
 * and u8 count), sent for the root's panel and designer buttons (client packet 39); the
 * designer's look (98) comes back in the next player list, an item move (131) is kept.
 *
 * Settings (LoginService's settings): drop, seconds after which the link is closed (0: never);
 * fault, seconds after which one packet the client can't read (opcode 250) is sent (0: never).
 */
public final class WorldService {

	static final int PLAYER_INFO = 81;
	static final int NPC_INFO = 32;
	static final int ZONE_BASE = 64;
	static final int VARP_SMALL = 85;
	static final int MESSAGE = 200;
	static final int OPEN_SUB_INTERFACE = 119;
	static final int CLOSE_SUB_INTERFACE = 120;
	static final int ITEM_CONTAINER = 121;
	static final int PLAYER_OPTION = 104;
	/** An opcode the client does not know: the fault setting sends it once. */
	static final int FAULT = 250;
	/** The name list (our layout, -1: u8 count, the names as strings). */
	static final int NAME_LIST = 221;
	/** The client's public chat (u16 effects, smart length, the chars' code), a typed command and a name taken off the list (both a string). */
	static final int PUBLIC_CHAT = 45;
	static final int COMMAND = 91;
	static final int NAME_REMOVED = 82;
	static final ChatCode CHAT_CODE = new ChatCode(TitleContent.huffmanLengths());
	/** What the second player says, one line every ten ticks. */
	static final String[] OTHER_LINES = {"Hello there!", "Nice weather today.", "Anyone up for a trade?"};
	static final int HINT_ARROW = 123;
	static final int RANDOM_DATA = 128;
	static final int LOGOUT = 5;
	/** The client's button packet (39: int component id). */
	static final int BUTTON = 39;

	/** Payload sizes of the client's packets by opcode (-1: a u8 size first; -3: not known). */
	static final int[] CLIENT_SIZES = new int[256];

	static {
		java.util.Arrays.fill(CLIENT_SIZES, -3);
		int[][] sizes = {{15, 215, 149}, {13, 199, 194}, {7, 157, 96, 162, 175, 207, 12, 5, 63, 52, 123}, {2, 204, 75, 249},
				{11, 168, 53}, {9, 146, 135}, {3, 253, 81, 142, 93, 174, 59, 90, 172, 35, 130, 176, 241, 219}, {4, 39, 228}, {6, 250},
				{16, 107, 1}, {14, 86}, {8, 208, 106, 99, 239, 30, 40, 134, 156, 100, 233, 10, 97, 155, 184, 77, 19, 125, 122, 181, 102, 131},
				{13, 98}, {5, 158}, {0, 243, 251, 217}, {-1, 191, 129, PUBLIC_CHAT, NAME_REMOVED, COMMAND}};
		for (int[] row : sizes) {
			for (int i = 1; i < row.length; i++) {
				CLIENT_SIZES[row[i]] = row[0];
			}
		}
	}

	/** The player's tile and the scene's NPCs: index, type, world x, world y. */
	final int playerX;
	final int playerY;
	final int[][] npcs;

	/** A second player (index 2, name "Friend") standing two tiles west of the player's start. */
	static final int OTHER = 2;
	final int otherX;
	final int otherY;
	boolean otherShown;

	/** The player's tile now, and the tile the last walk request (client packet 129) asked for. */
	int x;
	int y;
	volatile int walkX;
	volatile int walkY;
	volatile boolean running;

	final Consumer<String> log;

	/** The player's last public chat (client packet 45), said overhead on the next tick; the name list. */
	volatile byte[] chat;
	final List<String> names = new ArrayList<>();

	/** Whether the login carried no identity: the first tick then gives one (packet 128). */
	public boolean identityMissing;

	LoginService.Isaac outbound;

	DataOutputStream out;

	/** Where the packets go instead of the link when set: opcode and payload. */
	public java.util.function.BiConsumer<Integer, byte[]> sink;

	// The client's view of the lists, kept in step with what was sent.
	final boolean[] skipped = new boolean[2048];
	final List<Integer> knownNpcs = new ArrayList<>();

	int tick;

	/** The player's look (98 changes it; the next player list carries it): body slot kits + 256 (0 none), colours, gender. */
	static final int[] FIRST_LOOK = {0, 0, 0, 0, 256 + 3, 0, 256 + 5, 256 + 7, 256 + 0, 256 + 6, 256 + 9, 256 + 2};
	final int[] bodySlots = FIRST_LOOK.clone();
	final int[] colours = new int[5];
	boolean female;
	volatile boolean lookChanged = true;

	/** Whether the panel is open in the root's container 15 (the panel button opens and closes it). */
	boolean panelOpen;

	/** The tick on which the panel's items go again, for a client that had to fetch the panel first. */
	volatile int itemsAgain = -1;

	/** The panel's items, item id + 1 (0 empty) and count per slot; 131 moves them. */
	final int[][] items = {{1, 100}, {2, 1}, {0, 0}, {3, 5}, {0, 0}, {0, 0}, {0, 0}, {0, 0}};

	public WorldService(int playerX, int playerY, Consumer<String> log) {
		this.playerX = playerX;
		this.playerY = playerY;
		this.x = this.walkX = playerX;
		this.y = this.walkY = playerY;
		this.log = log;
		this.otherX = playerX - 2;
		this.otherY = playerY;
		this.npcs = new int[][] {{1, 0, playerX + 3, playerY + 2}, {2, 1, playerX - 4, playerY + 3}, {3, 2, playerX + 2, playerY - 4}};
	}

	/** Runs the world on the logged-in link until the client leaves (or the drop setting ends it). */
	public void serve(DataInputStream in, DataOutputStream out, LoginService.Isaac inbound, LoginService.Isaac outbound) throws IOException {
		this.out = out;
		this.outbound = outbound;
		Thread reader = new Thread(() -> read(in, inbound), "stand-in world reader");
		reader.setDaemon(true);
		reader.start();
		long drop = Long.parseLong(LoginService.setting("drop") == null ? "0" : LoginService.setting("drop")) * 1000;
		long fault = Long.parseLong(LoginService.setting("fault") == null ? "0" : LoginService.setting("fault")) * 1000;
		long start = System.currentTimeMillis();
		try {
			while (reader.isAlive()) {
				if (drop > 0 && System.currentTimeMillis() - start >= drop) {
					log.accept("world: dropping the link (setting drop)");
					return;
				}
				if (fault > 0 && System.currentTimeMillis() - start >= fault) {
					log.accept("world: sending opcode " + FAULT + ", which the client can't read (setting fault)");
					send(FAULT, new byte[0], 0);
					fault = 0;
				}
				tick();
				try {
					reader.join(600);
				} catch (InterruptedException e) {
					return;
				}
			}
		} catch (IOException e) {
			log.accept("world: link ended: " + e.getMessage());
		}
	}

	/** One world tick: the packets of this tick, to the link (or the sink). */
	public void tick() throws IOException {
		if (tick == 0) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			text.writeBytes("Welcome to the stand-in world.".getBytes(LoginService.TEXT));
			text.write(0);
			send(MESSAGE, text.toByteArray(), 1);
			send(VARP_SMALL, new byte[] {0, 0, 1}, 0);
			send(VARP_SMALL, new byte[] {0, WorldContent.ATTACK_OPTION_VARP, 2}, 0);
			send(InterfaceContent.ROOT_PACKET, new byte[] {(byte) (InterfaceContent.ROOT >> 8), (byte) InterfaceContent.ROOT}, 0);
			// The other players' rows, below Walk here.
			playerOption(2, false, "Follow");
			playerOption(3, false, "Trade with");
			zoneUpdates();
			// The setting "listed" 1 puts the second player on the name list.
			if ("1".equals(LoginService.setting("listed"))) {
				names.add("Friend");
			}
			sendNames();
			if (identityMissing) {
				byte[] identity = new byte[24];
				new java.security.SecureRandom().nextBytes(identity);
				identity[0] &= 127;
				send(RANDOM_DATA, identity, 0);
				log.accept("world: identity given (packet 128) " + hex(identity));
			}
		}
		if (tick == itemsAgain) {
			sendItems();
		}
		send(PLAYER_INFO, playerInfo(), 2);
		send(NPC_INFO, npcInfo(), 2);
		soundUpdates();
		if (tick == 1) {
			// The hint arrow (123, a layout of ours: u8 type 1, u16 NPC index, padding) over the first NPC.
			send(HINT_ARROW, new byte[] {1, 0, 1, 0, 0, 0}, 0);
		}
		if (tick % 50 == 0) {
			log.accept("world: tick " + tick + ", player list and NPC list sent");
		}
		tick++;
	}

	void playerOption(int slot, boolean onTop, String text) throws IOException {
		ByteArrayOutputStream option = new ByteArrayOutputStream();
		option.write(slot);
		option.write(onTop ? 1 : 0);
		option.writeBytes(text.getBytes(LoginService.TEXT));
		option.write(0);
		send(PLAYER_OPTION, option.toByteArray(), 1);
	}

	/**
	 * The player list: four bit-coded passes over the client's lists (the in-view players not
	 * skipped last time, those skipped, then the others skipped, and not skipped); a run of players
	 * without update is 0 and its length less one in 2+0/5/8/11 bits; the player with an update is
	 * 1 and its movement. The local player (index 1) has its appearance block on the first tick,
	 * and takes a step toward the walk request each tick (two when running): kind 1 or 2, a 3-bit
	 * direction per step (PacketReader.STEP_X/Y). The second player is added on the first tick
	 * (PathType.decodeRegionLoc: kind 0 after a nested kind 3 that moves its region, 6-bit x and y
	 * in the region, masks) with its appearance; the client counts the added one as skipped.
	 */
	public byte[] playerInfo() {
		Bits bits = new Bits();
		boolean[] next = new boolean[2048];
		boolean appearance = lookChanged;
		lookChanged = false;
		List<Integer> steps = new ArrayList<>();
		while (steps.size() < (running ? 2 : 1) && (x != walkX || y != walkY)) {
			int dx = Integer.signum(walkX - x);
			int dy = Integer.signum(walkY - y);
			int k = (dy + 1) * 3 + dx + 1;
			steps.add(k < 4 ? k : k - 1);
			x += dx;
			y += dy;
		}
		// The player's chat waits while the appearance goes (the first tick).
		byte[] said = appearance ? null : chat;
		if (said != null) {
			chat = null;
		}
		byte[] otherSaid = otherShown && tick % 10 == 5 ? said(OTHER_LINES[tick / 10 % OTHER_LINES.length]) : null;
		boolean update = appearance || said != null || !steps.isEmpty();
		// The players whose mask blocks follow, in the order the client meets them.
		List<Integer> masked = new ArrayList<>();
		for (int pass = 0; pass < 4; pass++) {
			List<Integer> list = new ArrayList<>();
			for (int index = 1; index < 2048; index++) {
				boolean inView = index == 1 || index == OTHER && otherShown;
				if (inView == pass < 2 && skipped[index] == (pass == 1 || pass == 2)) {
					list.add(index);
				}
			}
			for (int i = 0; i < list.size();) {
				if (update && list.get(i) == 1) {
					// update, whether masks follow, kind (the number of steps), the steps
					bits.put(1, 1);
					bits.put(1, appearance || said != null ? 1 : 0);
					if (appearance || said != null) {
						masked.add(1);
					}
					bits.put(2, steps.size());
					for (int direction : steps) {
						bits.put(3, direction);
					}
					i++;
					continue;
				}
				if (otherSaid != null && list.get(i) == OTHER) {
					// update, masks, no move
					bits.put(1, 1);
					bits.put(1, 1);
					bits.put(2, 0);
					masked.add(OTHER);
					i++;
					continue;
				}
				if (!otherShown && list.get(i) == OTHER) {
					bits.put(1, 1);
					bits.put(2, 0);
					bits.put(1, 1);
					bits.put(2, 3);
					bits.put(18, (otherX >> 6) << 8 | otherY >> 6);
					bits.put(6, otherX & 63);
					bits.put(6, otherY & 63);
					bits.put(1, 1);
					next[OTHER] = true;
					i++;
					continue;
				}
				int run = i;
				while (run + 1 < list.size() && !(update && list.get(run + 1) == 1) && !(!otherShown && list.get(run + 1) == OTHER)
						&& !(otherSaid != null && list.get(run + 1) == OTHER)) {
					run++;
				}
				bits.put(1, 0);
				skipRun(bits, run - i);
				for (int k = i; k <= run; k++) {
					next[list.get(k)] = true;
				}
				i = run + 1;
			}
			bits.align();
		}
		System.arraycopy(next, 0, skipped, 0, 2048);
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		packet.writeBytes(bits.toByteArray());
		for (int index : masked) {
			if (index == 1 && appearance) {
				appearanceBlock(packet, LoginService.setting("account"));
			} else {
				packet.write(0x40);
				chatBlock(packet, index == 1 ? said : otherSaid);
			}
		}
		if (!otherShown) {
			appearanceBlock(packet, "Friend");
			otherShown = true;
		}
		return packet.toByteArray();
	}

	/**
	 * The chat block (update mask 0x40, MapRegionLoader.readEntityUpdate): u16 effects, u8 type 0
	 * (a plain player), u8 not automatic, u8 size, the smart length and the chars' code; said is
	 * laid out as the client's public chat packet: the effects, then those.
	 */
	static void chatBlock(ByteArrayOutputStream packet, byte[] said) {
		packet.write(said, 0, 2);
		packet.write(0);
		packet.write(0);
		packet.write(said.length - 2);
		packet.write(said, 2, said.length - 2);
	}

	/** A line of chat laid out as the client's public chat packet, effects 0. */
	static byte[] said(String text) {
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		said.write(0);
		said.write(0);
		said.write(text.length());
		said.writeBytes(CHAT_CODE.encode(text));
		return said.toByteArray();
	}

	/** The name list (NAME_LIST): u8 count, the names. */
	void sendNames() throws IOException {
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		list.write(names.size());
		for (String name : names) {
			list.writeBytes(name.getBytes(LoginService.TEXT));
			list.write(0);
		}
		send(NAME_LIST, list.toByteArray(), 1);
		log.accept("world: name list sent " + names);
	}

	static void skipRun(Bits bits, int count) {
		if (count == 0) {
			bits.put(2, 0);
		} else if (count < 32) {
			bits.put(2, 1);
			bits.put(5, count);
		} else if (count < 256) {
			bits.put(2, 2);
			bits.put(8, count);
		} else {
			bits.put(2, 3);
			bits.put(11, count);
		}
	}

	void appearanceBlock(ByteArrayOutputStream packet, String name) {
		byte[] look = appearance(name);
		packet.write(0x80);
		packet.write(look.length);
		packet.writeBytes(look);
	}

	/**
	 * The appearance block: the gender, no skull, a prayer icon for the player, 12 body slots (u8 0
	 * empty, else u16 kit + 256), 5 colours, 7 animations none, name, combat level. The second
	 * player keeps the first look.
	 */
	byte[] appearance(String name) {
		boolean friend = "Friend".equals(name);
		ByteArrayOutputStream look = new ByteArrayOutputStream();
		look.write(female && !friend ? 1 : 0);
		look.write(-1);
		// The player's own prayer head icon 0; the second player has none.
		look.write(friend ? -1 : 0);
		int[] slots = friend ? FIRST_LOOK : bodySlots;
		for (int slot = 0; slot < 12; slot++) {
			if (slots[slot] == 0) {
				look.write(0);
			} else {
				look.write(slots[slot] >> 8);
				look.write(slots[slot]);
			}
		}
		for (int colour : friend ? new int[5] : colours) {
			look.write(colour);
		}
		for (int animation = 0; animation < 7; animation++) {
			// The second player stands in the sequence that chimes (SoundContent).
			int sequence = friend && animation == 0 ? SoundContent.CHIME_SEQUENCE : 65535;
			look.write(sequence >> 8);
			look.write(sequence);
		}
		look.writeBytes(name.getBytes(LoginService.TEXT));
		look.write(0);
		look.write(3);
		return look.toByteArray();
	}

	/**
	 * The NPC list: 8 bits the count of known NPCs, per known NPC 1 bit moved and then 2 bits kind
	 * 1, 3 bits direction (3 west, 4 east), 1 bit no masks; then each new NPC: 15 bits index, 14 bits
	 * type, 1 bit teleport, 5 bits dx, 3 bits facing, 5 bits dy (signed, from the player), 1 bit no
	 * masks; 15 bits 32767 end the adds where 27 or more bits would be left.
	 */
	public byte[] npcInfo() {
		Bits bits = new Bits();
		bits.put(8, knownNpcs.size());
		boolean step = tick % 2 == 1;
		// The first NPC says a line and takes a hit every eighth tick (masks 0x08 and 0x40), standing.
		boolean hit = tick % 8 == 4 && knownNpcs.contains(1);
		for (int index : knownNpcs) {
			int[] npc = npc(index);
			if (!step) {
				bits.put(1, hit && index == 1 ? 1 : 0);
				if (hit && index == 1) {
					bits.put(2, 0);
				}
				continue;
			}
			// Four steps east, four west, one step every other tick.
		int leg = (tick / 2) % 8;
			int direction = leg < 4 ? 4 : 3;
			npc[2] += direction == 4 ? 1 : -1;
			bits.put(1, 1);
			bits.put(2, 1);
			bits.put(3, direction);
			bits.put(1, 0);
		}
		for (int[] npc : npcs) {
			if (!knownNpcs.contains(npc[0])) {
				bits.put(15, npc[0]);
				bits.put(14, npc[1]);
				bits.put(1, 1);
				bits.put(5, npc[2] - playerX & 31);
				bits.put(3, 6);
				bits.put(5, npc[3] - playerY & 31);
				bits.put(1, 0);
				knownNpcs.add(npc[0]);
			}
		}
		int used = bits.length();
		// The update blocks after the bits count as left too.
		if (hit || ((used + 7) / 8) * 8 - used >= 27) {
			bits.put(15, 32767);
		}
		bits.align();
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		packet.writeBytes(bits.toByteArray());
		if (hit) {
			// the text (string), then the hit: u8 damage, u8 type + 128, u16 health, u16 maximum little-endian
			int damage = tick / 8 % 4;
			int health = 10 - tick / 8 % 10;
			packet.write(0x48);
			packet.writeBytes(("Take that! " + health + "/10").getBytes(LoginService.TEXT));
			packet.write(0);
			packet.write(damage);
			packet.write((damage > 0 ? 1 : 0) + 128);
			packet.write(0);
			packet.write(health);
			packet.write(10);
			packet.write(0);
		}
		return packet.toByteArray();
	}

	int[] npc(int index) {
		for (int[] npc : npcs) {
			if (npc[0] == index) {
				return npc;
			}
		}
		throw new IllegalStateException("npc " + index);
	}

	/**
	 * One of each zone update, in the 8x8 zone of the player (the zone base is given in scene
	 * tiles: the scene starts 48 tiles below the player's zone): a tree (loc 0) spawned at zone
	 * tile 5,5, coins (item 0) on 3,1, a projectile (spot animation 0) from 2,2 to 6,6, the spot
	 * animation on 4,4, and area sound 0 on the player's tile.
	 */
	void zoneUpdates() throws IOException {
		send(ZONE_BASE, new byte[] {48, 48}, 0);
		int playerTile = (playerX & 7) << 4 | playerY & 7;
		// 95 loc: pos +128, type << 2 | rotation as 128 - v, u16 id little-endian
		send(95, new byte[] {(byte) (0x55 + 128), (byte) (128 - (10 << 2)), 0, 0}, 0);
		// 188 ground item: u16 id (low byte +128), u16 quantity, pos as 128 - v
		send(188, new byte[] {0, (byte) 128, 0, 100, (byte) (128 - 0x31)}, 0);
		// 24 projectile: pos, s8 dx, s8 dy, s16 target, u16 spot animation, u8 heights / 4, u16
		// start and end cycles, u8 slope, u8 start distance
		send(24, new byte[] {0x22, 4, 4, 0, 0, 0, 0, 10, 10, 0, 30, 0, 90, 16, 64}, 0);
		// 67 graphic: pos, u16 spot animation, u8 height, u16 delay
		send(67, new byte[] {0x44, 0, 0, 0, 0, 0}, 0);
		// 246 area sound: pos, u16 sound, u8 radius << 4 | loops, u8 delay
		send(246, new byte[] {(byte) playerTile, 0, 0, (byte) (5 << 4 | 1), 0}, 0);
		log.accept("world: zone updates sent (loc, ground item, projectile, graphic, area sound)");
	}

	/**
	 * On the first tick the volume settings (LoginService's music=, sound=, ambient=: 0 loud to 4
	 * off) and the area's music track (122: u16 track); every 10 ticks (6 s) the chime on the
	 * player's tile (64 zone base, 246 area sound).
	 */
	void soundUpdates() throws IOException {
		if (tick == 0) {
			String[] volumes = {"music", "sound", "ambient"};
			for (int i = 0; i < volumes.length; i++) {
				if (LoginService.setting(volumes[i]) != null) {
					send(VARP_SMALL, new byte[] {0, (byte) (SoundContent.MUSIC_VOLUME + i), Byte.parseByte(LoginService.setting(volumes[i]))}, 0);
				}
			}
			send(122, new byte[] {0, SoundContent.GAME_TRACK}, 0);
		} else if (tick % 10 == 0) {
			// The zone of the player's tile now, in the scene laid out around the start's zone (48, 48).
			send(ZONE_BASE, new byte[] {(byte) ((x >> 3) - (playerX >> 3) + 6 << 3), (byte) ((y >> 3) - (playerY >> 3) + 6 << 3)}, 0);
			send(246, new byte[] {(byte) ((x & 7) << 4 | y & 7), 0, SoundContent.CHIME, (byte) (5 << 4 | 1), 0}, 0);
			log.accept("world: area sound " + SoundContent.CHIME + " sent");
		}
	}

	/** Sends one packet: the opcode plus the next outbound ISAAC word, the size (kind 1 u8, 2 u16), the payload. */
	synchronized void send(int opcode, byte[] payload, int sizeKind) throws IOException {
		if (sink != null) {
			sink.accept(opcode, payload);
			return;
		}
		out.write(opcode + outbound.next() & 255);
		if (sizeKind == 1) {
			out.write(payload.length);
		} else if (sizeKind == 2) {
			out.writeShort(payload.length);
		}
		out.write(payload);
		out.flush();
	}

	/** Logs the client's packets: opcode (less the inbound ISAAC word), then its payload bytes. */
	void read(DataInputStream in, LoginService.Isaac inbound) {
		try {
			for (;;) {
				int first = in.read();
				if (first < 0) {
					log.accept("world: client left");
					return;
				}
				int opcode = first - inbound.next() & 255;
				int size = CLIENT_SIZES[opcode];
				if (size == -1) {
					size = in.readUnsignedByte();
				}
				if (size == -3) {
					byte[] rest = new byte[in.available()];
					in.readFully(rest);
					log.accept("world: client packet " + opcode + " (size not known), then " + hex(rest));
					continue;
				}
				byte[] payload = new byte[size];
				in.readFully(payload);
				log.accept("world: client packet " + opcode + (opcode == 243 ? " (keep-alive)" : "") + " [" + hex(payload) + "]");
				if (opcode == 129) {
					walkTo(payload);
				} else if (opcode == BUTTON) {
					button(java.nio.ByteBuffer.wrap(payload).getInt());
				} else if (opcode == 98) {
					look(payload);
				} else if (opcode == 131) {
					move(payload);
				} else if (opcode == 217) {
					panelOpen = false;
				}
				chat(opcode, payload);
				if (opcode == BUTTON && java.nio.ByteBuffer.wrap(payload).getInt() == (InterfaceContent.ROOT << 16 | InterfaceContent.LOGOUT)) {
					send(LOGOUT, new byte[0], 0);
					log.accept("world: logout button, answer 5 (logout) and end the link");
					return;
				}
			}
		} catch (IOException e) {
			log.accept("world: client link ended: " + e.getMessage());
		}
	}

	/** The client's public chat, typed commands and names taken off the list. */
	public void chat(int opcode, byte[] payload) throws IOException {
		if (opcode == PUBLIC_CHAT) {
			int length = (payload[2] & 255) < 128 ? payload[2] & 255 : ((payload[2] & 255) << 8 | payload[3] & 255) - 32768;
			log.accept("world: public chat \"" + CHAT_CODE.decode(payload, length < 128 ? 3 : 4, length) + "\", said overhead on the next tick");
			chat = payload;
		}
		if (opcode == COMMAND || opcode == NAME_REMOVED) {
			String text = new String(payload, 0, payload.length - 1, LoginService.TEXT);
			log.accept("world: " + (opcode == COMMAND ? "command \"" + text + "\"" : "name removed from the list: " + text));
			if (opcode == NAME_REMOVED && names.removeIf(text::equalsIgnoreCase)) {
				sendNames();
			}
		}
	}

	/**
	 * A walk request (opcode 129; a minimap click adds 13 bytes): world x and y little-endian, the
	 * run flag +128.
	 */
	public void walkTo(byte[] payload) {
		walkX = payload[0] & 255 | (payload[1] & 255) << 8;
		walkY = payload[2] & 255 | (payload[3] & 255) << 8;
		running = (payload[4] - 128 & 255) != 0;
		log.accept("world: walking to " + walkX + ", " + walkY + (running ? " (running)" : ""));
	}

	/** A button (39): the root's panel button opens the panel (or closes it, 120), its designer button the designer. */
	public void button(int component) throws IOException {
		int root = InterfaceContent.ROOT << 16;
		if (component == (root | InterfaceContent.PANEL_BUTTON) && panelOpen) {
			send(CLOSE_SUB_INTERFACE, intBytes(root | InterfaceContent.PANEL_CONTAINER), 0);
			panelOpen = false;
			log.accept("world: panel closed");
		} else if (component == (root | InterfaceContent.PANEL_BUTTON)) {
			open(root | InterfaceContent.PANEL_CONTAINER, InterfaceContent.PANEL, 3);
			sendItems();
			itemsAgain = tick + 2;
			panelOpen = true;
		} else if (component == (root | InterfaceContent.DESIGNER_BUTTON)) {
			open(root | InterfaceContent.DESIGNER_CONTAINER, InterfaceContent.DESIGNER, 0);
		}
	}

	/** Opens group in the container component parent (119): int parent, u16 group, u8 kind (0 modal, 3 dialog). */
	void open(int parent, int group, int kind) throws IOException {
		byte[] payload = java.util.Arrays.copyOf(intBytes(parent), 7);
		payload[4] = (byte) (group >> 8);
		payload[5] = (byte) group;
		payload[6] = (byte) kind;
		send(OPEN_SUB_INTERFACE, payload, 0);
		log.accept("world: opened group " + group + " in component " + (parent >> 16) + ":" + (parent & 65535));
	}

	/** The panel's items (121): int component, u16 slot count, per slot u16 item id + 1 and u8 count. */
	public void sendItems() throws IOException {
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		packet.writeBytes(intBytes(InterfaceContent.ITEMS));
		packet.write(0);
		packet.write(items.length);
		for (int[] slot : items) {
			packet.write(slot[0] >> 8);
			packet.write(slot[0]);
			packet.write(slot[1]);
		}
		send(ITEM_CONTAINER, packet.toByteArray(), 2);
	}

	/** An item moved (131): int component, u16 from slot, u16 to slot; the two slots swap. */
	public void move(byte[] payload) {
		int from = (payload[4] & 255) << 8 | payload[5] & 255;
		int to = (payload[6] & 255) << 8 | payload[7] & 255;
		if (from < items.length && to < items.length) {
			int[] moved = items[from];
			items[from] = items[to];
			items[to] = moved;
			log.accept("world: item moved from slot " + from + " to slot " + to);
		}
	}

	/**
	 * The designer's look (98): u8 gender, 7 kits (255 none) for the body slots 8, 11, 4, 6, 9, 7,
	 * 10, 5 colours. The next player list shows it, and the designer closes (120).
	 */
	public void look(byte[] payload) throws IOException {
		int[] slots = {8, 11, 4, 6, 9, 7, 10};
		female = payload[0] == 1;
		for (int part = 0; part < 7; part++) {
			int kit = payload[1 + part] & 255;
			bodySlots[slots[part]] = kit == 255 ? 0 : 256 + kit;
		}
		for (int i = 0; i < 5; i++) {
			colours[i] = payload[8 + i] & 255;
		}
		lookChanged = true;
		log.accept("world: new look, " + (female ? "female" : "male") + ", kits " + hex(java.util.Arrays.copyOfRange(payload, 1, 8)) + ", colours "
				+ hex(java.util.Arrays.copyOfRange(payload, 8, 13)));
		send(CLOSE_SUB_INTERFACE, intBytes(InterfaceContent.ROOT << 16 | InterfaceContent.DESIGNER_CONTAINER), 0);
	}

	static byte[] intBytes(int value) {
		return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
	}

	static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format(text.length() == 0 ? "%02x" : " %02x", b & 255));
		}
		return text.toString();
	}

	/** A bit writer, most significant bit first, as BitBuffer.gBit reads. */
	static final class Bits {

		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		int current;

		int count;

		void put(int width, int value) {
			for (int bit = width - 1; bit >= 0; bit--) {
				current = current << 1 | value >>> bit & 1;
				if (++count % 8 == 0) {
					bytes.write(current);
					current = 0;
				}
			}
		}

		int length() {
			return count;
		}

		void align() {
			while (count % 8 != 0) {
				put(1, 0);
			}
		}

		byte[] toByteArray() {
			return bytes.toByteArray();
		}
	}
}
