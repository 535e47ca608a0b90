/**
 * The shared static state of the program. Numbers are kept multiplied by their constants, as
 * the callers store and read them; an initial value of -1 is stored as -1 times the inverse of
 * the field's read constant.
 */
public class client extends java.applet.Applet implements Runnable, java.applet.AppletStub {

	/**
	 * The one instance main creates. It serves as its own AppletStub, so parameters and the code
	 * base come from settings.
	 */
	static client shell;
	static java.applet.Applet applet;

	/** The window that holds the canvas. */
	static java.awt.Frame frame;

	/** The start's settings: name=value arguments over these defaults. */
	static final java.util.Properties settings = new java.util.Properties();

	static {
		// These are the defaults for any name that no argument sets. getParameter also reads from
		// here, so every setting is visible through the applet interface.
		settings.setProperty("host", "127.0.0.1");
		settings.setProperty("port", "43600");
		settings.setProperty("port2", "43601");
		settings.setProperty("world", "1");
		settings.setProperty("cache", System.getProperty("user.home") + java.io.File.separator + ".gameclient");
		settings.setProperty("codebase", "http://127.0.0.1:43602/");
	}

	/**
	 * The start: reads the settings, opens the window and runs the game loop on this thread.
	 */
	public static void main(String[] args) {
		// Only name=value arguments count: eq > 0 skips an argument with no '=' or with nothing
		// before it. Only the first '=' splits, so a value may contain more; "world=2" sets world
		// to "2".
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq > 0) {
				settings.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
			}
		}
		Base64.status = System.getProperty("os.name", "").toLowerCase();
		java.io.File cacheDir = new java.io.File(settings.getProperty("cache"));
		cacheDir.mkdirs();
		DayCalendar.tagName = cacheDir.getPath();
		// Only the cache folder's name, without its path, is kept; random.dat is searched for
		// under it with each of TextRenderer.pathPrefixes.
		ObfuscatedLoader.cachedStrings = new String[] {cacheDir.getName()};
		// This runs after the line above because the random.dat search depends on cachedStrings.
		SettingsStore.openRandomFile(0);
		// The game server: host, port and the port tried after a failed attempt, the session token;
		// "modulus" (hex) replaces the login's RSA key.
		RenderUtil.sharedText = settings.getProperty("host");
		// The port is stored multiplied; a setting that is not a number throws
		// NumberFormatException here, and main ends before any window opens.
		TextUtils.counter = Integer.parseInt(settings.getProperty("port")) * 88789871;
		ServerConfig.alternateId = Integer.parseInt(settings.getProperty("port2")) * -1780906831;
		// Derived from the stored port, so it follows the port setting.
		ObjectDefinition.nextId = TextUtils.counter * 709254995;
		ExperienceTable.label = settings.getProperty("token", "");
		if (settings.getProperty("modulus") != null) {
			// Parsed as hexadecimal; bad digits throw NumberFormatException.
			CryptoUtils.modulus = new java.math.BigInteger(settings.getProperty("modulus"), 16);
		}
		FrameCounter.loadPreferences(0);
		// The codebase is joined straight to the file name, so it must end with a slash, as the
		// default does.
		FrameCounter.sourceUrl = settings.getProperty("codebase") + "worldlist.ws";
		try {
			// 1 << 30 (1 GiB) is passed for data.dat and 1 << 20 (1 MiB) for each of the 16 index
			// files; "rw" opens them for reading and writing.
			TileRenderer.cacheDataFile = new ChunkBuffer(new BoundedFile(new java.io.File(cacheDir, "data.dat"), "rw", 1L << 30), 5200, 0);
			TileRenderer.mapDefs = new ChunkBuffer[16];
			for (int i = 0; i < 16; i++) {
				TileRenderer.mapDefs[i] = new ChunkBuffer(new BoundedFile(new java.io.File(cacheDir, "index" + i + ".idx"), "rw", 1L << 20), 6000, 0);
			}
		} catch (java.io.IOException e) {
			// An IOException clears only cacheDataFile; index files opened before the failure stay
			// in mapDefs.
			TileRenderer.cacheDataFile = null;
		}
		// The pool gets the server host and is processed once per tick in cycle.
		Projectile.pool = new EntityPool(settings.getProperty("host"));
		shell = new client();
		// With itself as stub, getParameter, getCodeBase and isActive answer from this class.
		shell.setStub(shell);
		applet = shell;
		WrappedException.applet = shell;
		WalkPathController.setApplet(shell, "client", 0);
		worldId = Integer.parseInt(settings.getProperty("world")) * -518728273;
		// These are the same 765 and 503 as the canvas size, stored in each field's encoding.
		FriendsList.friendFlag = 765 * 1960722013;
		EntityRenderer2.instanceCounter = 503 * 120187533;
		frame = new java.awt.Frame("client");
		// With no layout manager, refresh places the canvas by absolute bounds.
		frame.setLayout(null);
		frame.setResizable(false);
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent event) {
				// The sound lines are closed first: a stand-in WAV file then holds all that was played.
				if (ClickHandler.audioOutput != null) {
					ClickHandler.audioOutput.close((short) 149);
				}
				if (Palette.stereoOutput != null) {
					Palette.stereoOutput.close((short) 149);
				}
				// Ends the whole process, including the game loop running on the main thread.
				System.exit(0);
			}
		});
		// Creates the native peer so getInsets reports the real border sizes; without it the
		// insets would be zero and the canvas would sit under the borders.
		frame.addNotify();
		java.awt.Insets insets = frame.getInsets();
		// The outer size is the 765 by 503 canvas plus the borders.
		frame.setSize(765 + insets.left + insets.right, 503 + insets.top + insets.bottom);
		frame.setLocationRelativeTo(null);
		// refresh must run before the next line, which attaches the wheel listener to the canvas
		// that refresh creates.
		shell.refresh(0);
		WheelSupport.wheel.addTo(RenderState.canvas, (byte) 10);
		ProgressBar.gameClient = ModelDefinition.createRenderer(765, 503, RenderState.canvas, (byte) 0);
		frame.setVisible(true);
		// run returns only after an error, so main blocks here for the life of the program.
		shell.run();
	}

	/** Replaces the canvas with a new one in the window and attaches the input listeners to it. */
	void refresh(int guard) {
		java.awt.Container container = getContainer(guard);
		// The old canvas is removed first, so the window holds only one.
		if (RenderState.canvas != null) {
			container.remove(RenderState.canvas);
		}
		java.awt.Insets insets = frame.getInsets();
		RenderState.canvas = new CanvasWrapper(this);
		container.add(RenderState.canvas);
		// The canvas is placed inside the borders, at the inset offsets.
		RenderState.canvas.setBounds(insets.left, insets.top, 765, 503);
		RenderState.canvas.setVisible(true);
		RenderState.canvas.setBackground(java.awt.Color.black);
		// Without this, Tab and Shift+Tab would move focus instead of reaching KeyHandler.
		RenderState.canvas.setFocusTraversalKeysEnabled(false);
		RenderState.canvas.addKeyListener(KeyHandler.instance);
		RenderState.canvas.addFocusListener(KeyHandler.instance);
		RenderState.canvas.addMouseListener(MouseHandler.instance);
		RenderState.canvas.addMouseMotionListener(MouseHandler.instance);
		RenderState.canvas.addFocusListener(MouseHandler.instance);
		RenderState.canvas.requestFocus();
		// The next draw repaints the whole new canvas.
		fullRedraw = true;
	}

	/** The container that holds the canvas: the window. */
	java.awt.Container getContainer(int guard) {
		return frame;
	}

	/** The game loop: paces the ticks, runs each tick's work, then draws a frame. */
	@Override
	public void run() {
		TileRenderer.frameBuffer = new AdaptivePacer();
		// frame cycles through 0..31: 31 + 1 & 31 is 0.
		for (int frame = 0; true; frame = frame + 1 & 31) {
			try {
				// cycle runs once for each tick that tick reports, then one frame is drawn
				// whatever that count is.
				int ticks = TileRenderer.frameBuffer.tick(20, 1, (short) 255);
				for (int tick = 0; tick < ticks; tick++) {
					cycle();
				}
				draw();
				// The frame rate over the last 32 frames: cachedTimes holds when each was drawn.
				long now = LocationDefinition.currentTimeAdjusted((byte) -1);
				// cachedTimes[frame] still holds the time from 32 frames ago; 32000 over the gap
				// is frames per second when times are in milliseconds, so 32 frames in 640 gives
				// 50.
				long then = cachedTimes[frame];
				cachedTimes[frame] = now;
				// then is 0 during the first 32 frames; now > then also keeps the divisor above 0.
				if (then != 0L && now > then) {
					fps = (int) (32000L / (now - then)) * 434318775;
				}
			} catch (Throwable error) {
				// Any error is reported once and ends the loop; main then returns.
				ErrorReporter.reportError(null, error, (byte) 0);
				return;
			}
		}
	}

	/** One tick of the game's work, chosen by the game state. */
	static void cycle() {
		// Decodes, adds one and re-encodes; WidgetInvalidator compares this value with each
		// component's lastDrawCycle.
		cycle = (cycle * 172510427 + 1) * -1268854957;
		ClientUtils.backupState((byte) 0);
		// The wheel is drained once per tick, so all notches since the last tick arrive as one
		// value.
		mouseWheelRotation = WheelSupport.wheel.takeRotation(0) * -967197205;
		Opcode.drainQueue((byte) 0);
		if (Projectile.pool != null) {
			Projectile.pool.process();
		}
		// The state is read once, so a state that one handler changes does not start another
		// handler's work this tick, except where gameState is read again.
		int state = gameState * 936508589;
		if (state == 0 || state == 5) {
			ObfuscatedLoader.advanceLoadState((byte) 2);
		}
		if (state == 20 || state == 40) {
			ClientUpdater.runStateMachine(1420380939);
		}
		// Compares the tick's starting state with the current one, so the unload runs only on the
		// tick that made the change.
		if (state == 40 && gameState * 936508589 == 10) {
			// The reconnect gave up: the world is unloaded.
			ModelDefinition.unloadAll(-417021958);
		}
		if (state == 25) {
			ResourceLoader.loadMapRegions((byte) 0);
		}
		if (state == 30) {
			PacketReader.tick(0);
			// The client variables that persist reach their file at most once a minute.
			Collision.screenLayer.saveIfDue((byte) 0);
			// Ticks since the last frame, for the ambient sounds and texture animation it draws.
			elapsedTicks += -515691637;
			SoundEffect.playQueued(0);
			ClientCommands.updateCameraPosition(-1313599897);
			// Read again because the work above may have left state 30.
			if (gameState * 936508589 == 30) {
				// The map is rebuilt only when the plane changes.
				if (minimapPlane != MapRegionLoader.plane * 1014567787) {
					minimapPlane = MapRegionLoader.plane * 1014567787;
					TileRenderer.buildMinimap(minimapPlane);
				}
				// The menu starts each tick with Cancel; the interfaces, the 3D view among them, add
				// their rows; they are sorted; then the mouse acts on it.
				if (!menuOpen) {
					// An open menu keeps its rows across ticks.
					menuActions[0] = Strings.cancelAction;
					menuTargets[0] = "";
					menuOpcodes[0] = 1006;
					menuOptionCount = -1404209899;
				}
				// The keys typed since the last tick go to the components' key handlers.
				keyPressCount = 0;
				// The count is tested before advanceQueue, so once 128 keys fill the arrays, no
				// further key is taken from the queue this tick.
				while (keyPressCount * 1660715565 < 128 && SceneHelper.advanceQueue(1220037272)) {
					pressedKeyCodes[keyPressCount * 1660715565] = ClientState.currentCode * 1835350249;
					pressedKeyChars[keyPressCount * 1660715565] = ClientState.currentValue;
					keyPressCount += -400220763;
				}
				// The pass finds the hovered component and the tooltip anew.
				LocDefinitionLoader.hoveredComponent = null;
				FriendNameRemover.interfaceRoot = null;
				// With no root interface (-1), the pass is skipped and no component is hovered.
				if (rootInterface * -478306643 != -1) {
					SceneLoader.drawItemTile(rootInterface * -478306643, 0, 0, 765, 503, 0, 0, 0);
				}
				// The handlers the input pass queued: input and changes, then the releases and
				// leaves it deferred, then the every-frame ones.
				SceneScripts.runEvents(scriptEvents);
				SceneScripts.runEvents(deferredScriptEvents);
				SceneScripts.runEvents(frameScriptEvents);
				Collision.advanceJob(0);
				// Rows over 1000 (Examine, a lowered Attack) go below the others before the mouse acts.
				Utils.sortByRank((byte) 0);
				SaveData.processInput(0);
				// A click on the ground walks once a draw has found its tile; the click cross shows
				// its four frames over 400 cycles.
				SceneWalk.walkToClickedTile(SceneHelper2.tileCache, 0);
				// The step is 20 a tick, so the marker clears after 20 ticks; the && leaves the
				// counter alone while no marker shows.
				if (clickMarkerState * -461919661 != 0 && (clickMarkerCycle += 20 * 1278752739) * 705611211 >= 400) {
					clickMarkerState = 0;
				}
			}
		}
		if (state == 5 || state == 10 || state == 11) {
			LoginInput.handleLoginInput(null, (byte) 0);
		}
		// Music is updated every tick, in every state.
		ClanMember.updateMusic(0);
	}

	/** Draws one frame for the game state. */
	static void draw() {
		int state = gameState * 936508589;
		if (state == 0) {
			// fullRedraw is passed in and then cleared, so only the first frame after paint or
			// refresh gets it.
			ProgressBar.drawProgressBar(LoadState.progressCode * -1587504821, LoadState.message, null, fullRedraw, 0);
			fullRedraw = false;
		} else if (state == 5 || state == 10 || state == 11 || state == 20) {
			SettingsStore.drawPanel(TextRenderer.font, Assets.titleArchive, SceneHelper2.shared, fullRedraw, (byte) 0);
			fullRedraw = false;
		} else if (state == 25 || state == 30) {
			// The game frame: the root interface (3D view, minimap, compass and the rest), over it
			// the loading box while the region loads; then the frame goes to the canvas.
			ProgressBar.gameClient.updatePixels(0);
			if (fullRedraw) {
				Rasterizer.clear();
			}
			ObjectTypeTable.updateFrame((byte) 8);
			fullRedraw = false;
			if (state == 25) {
				LocDefinitionLoader.drawLoadingText(Strings.loadingText + Constants.messageSeparator + Strings.pleaseWait, false, (byte) 19);
			}
			try {
				// If drawing to the canvas fails, for instance while getGraphics returns null
				// before the canvas is shown, repaint asks AWT to paint it.
				ProgressBar.gameClient.drawSprite(RenderState.canvas.getGraphics(), 0, 0, -1511163761);
			} catch (Exception exception) {
				RenderState.canvas.repaint();
			}
		}
	}

	@Override
	public void paint(java.awt.Graphics graphics) {
		// Drawing happens only in the game loop; an AWT paint only asks the next frame to redraw
		// everything.
		fullRedraw = true;
	}

	@Override
	public void update(java.awt.Graphics graphics) {
		// Calling paint directly skips the default update, which clears the background first.
		paint(graphics);
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public java.net.URL getDocumentBase() {
		return getCodeBase();
	}

	/** The crash reports' base address, from the settings. */
	@Override
	public java.net.URL getCodeBase() {
		try {
			return new java.net.URL(settings.getProperty("codebase"));
		} catch (java.net.MalformedURLException e) {
			// A malformed codebase setting gives null.
			return null;
		}
	}

	@Override
	public String getParameter(String name) {
		// Returns null when neither an argument nor a default sets the name.
		return settings.getProperty(name);
	}

	@Override
	public java.applet.AppletContext getAppletContext() {
		return null;
	}

	@Override
	public void appletResize(int width, int height) {
	}

	/** Names the directory of the per-user files. */
	static final class Session {
		String name = "game";
	}

	static Session session = new Session();

	// Timing and load state.
	static int cycle;
	static int sceneCycle;
	static int elapsedTicks;
	static int drawCycle;
	static int fps;
	static int gameState;
	static int loadStage;
	static boolean lowMemory;
	static boolean lowDetail;
	static boolean hintsEnabled;
	static boolean displayFps;
	static boolean canvasReady;
	static boolean awaitingUpdates;
	static int environment;
	static int languageId;
	static int worldId;
	static int clientFlags;
	static boolean clientFlagHigh;
	static boolean clientFlagLow;
	static boolean isMobile;
	static boolean resizableMode;
	static int staffLevel;
	static boolean memberFlag;
	static int zapFlag;
	static int screenWidth = -2124522623;
	static int marginLeft;
	static int marginTop;
	static ByteArray configArchive;
	static Sprite2[] headIconsHint;

	// Login and connection.
	static int loginStep;
	static int loginTimer;
	static boolean loginFlag;
	static int retryCount;
	static int waitTicks;
	static int localPlayerIndex;
	static boolean connectionLost;
	static int idleTicks;
	static int idlePacketCycles;
	static int reconnectDelay;
	static int inactivityCycles;
	static int timeoutCycles;
	static boolean resetFlag;
	static long sessionTimestamp;
	static int sessionCounter;
	static long lastTimestamp;
	static int pendingCount;
	static int errorCount;
	static int selectedCount;
	static boolean selectionActive;
	static int updateCounter;
	static boolean updatePending;
	static int updateTimer;
	static int tickCount;
	static int pendingAction;
	static StateKind currentMode;
	static StateKind previousMode;

	// Buffers and packets.
	static BitBuffer outBuffer = new BitBuffer(5000);
	static BitBuffer inBuffer = new BitBuffer(5000);
	static PacketBuffer loginBuffer = new PacketBuffer(5000);
	static int packetOpcode = 279723519;
	static int packetSize;
	static int packetLength;
	static int lastOpcode = 1314546731;
	static int secondLastOpcode = 1488337023;
	static int thirdLastOpcode = -2015607589;

	// Region loading.
	static int regionStep;
	static int regionTicks;
	static int regionCountdown;
	static int regionProgress;
	static int regionTotal;
	static int loadingStep;
	static int loadTicks;
	static int missingRegionFiles;
	static byte[][] regionLocData;
	static boolean instancedRegion;
	/**
	 * Four planes of 13 by 13 chunks.
	 */
	static int[][][] instanceTemplateChunks = new int[4][13][13];
	/**
	 * 32 slots, to match the frame & 31 ring in run.
	 */
	static long[] cachedTimes = new long[32];
	static long[] cachedDurations = new long[32];
	static MinimapMarkers[] collisionMaps = new MinimapMarkers[4];
	static int unloadedModelCount;
	static boolean hideGroundDecorations;

	// Scene-object layer of each loc shape: walls, wall decorations, objects and floor decorations.
	static final int[] objectLayers = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};

	// Players and NPCs.
	static AnimLoader[] players = new AnimLoader[2048];
	static WalkPathController[] npcs = new WalkPathController[32768];
	static int npcCount;
	static int[] npcIndices = new int[32768];
	static int removalCount;
	static int[] removalIndices = new int[32768];
	static int updateCount;
	static int[] updateIndices = new int[32768];
	// Orientation of each 3-bit direction (0 = north-west ... 7 = south-east); 0 faces south.
	static final int[] directionTable = {768, 1024, 1280, 512, 1536, 256, 0, 1792};
	static int focusedPlayerIndex = -1016548541;
	static int followerIndex = 191360455;
	static PlayerAppearance appearance = new PlayerAppearance();
	static String[] playerOptions = new String[8];
	static boolean[] playerOptionPriorities = new boolean[8];
	static BitUtils playerAttackOption;
	static BitUtils npcAttackOption;
	static Offer[] tradeOffers = new Offer[8];

	// World lists.
	static Lock[][][] groundItems = new Lock[4][104][104];
	static Lock projectiles = new Lock();
	static Lock graphicsObjects = new Lock();
	static Lock pendingObjects = new Lock();
	static int[][] tileCycles = new int[104][104];

	// Camera and viewport.
	static int cameraPitch = -1949380224;
	static int cameraYaw;
	static int pitchSpeed;
	static int yawSpeed;
	static int followHeight;
	static int cameraOffsetX;
	static int cameraOffsetY;
	static int lightnessOffset;
	static int cameraFocusHeight;
	static boolean fixedCamera;
	static boolean mouseCameraEnabled;
	static int lastMouseX;
	static int lastMouseY;
	static boolean[] shakeEnabled = new boolean[5];
	static int[] shakeJitter = new int[5];
	static int[] shakeAmplitude = new int[5];
	static int[] shakeCycle = new int[5];
	static int[] shakeFrequency = new int[5];
	static int viewportOffsetX;
	static int viewportOffsetY;
	static int viewportWidth;
	static int viewportHeight;
	static int viewportScale;
	static int viewportZoomLow = 256;
	static int viewportZoomHigh = 256;
	static int viewportScaleLow = 256;
	static int viewportScaleHigh = 256;
	static int minViewportRatio = 1;
	static int maxViewportRatio = 32767;
	static int minViewportZoom = 1;
	static int maxViewportZoom = 32767;

	// Minimap and hint arrow.
	static int minimapState;
	static int minimapRotation;
	static int minimapZoom;
	static int destinationFlag;
	static int destinationX;
	static int destinationY;
	// The plane the minimap image was last built for; -1 asks for a rebuild (after a region load).
	static int minimapPlane = -1;
	static int mapIconCount;
	/**
	 * Room for 1000 map icons, with each icon's position and sprite at the same index.
	 */
	static int[] mapIconX = new int[1000];
	static int[] mapIconY = new int[1000];
	static Sprite2[] mapIcons = new Sprite2[1000];
	static int hintArrowType;
	static int hintArrowX;
	static int hintArrowY;
	static int hintArrowOffsetX;
	static int hintArrowOffsetY;
	static int hintArrowHeight;
	static int hintArrowNpc;
	static int hintArrowPlayer;
	static int publicChatMode;

	// Overhead text.
	static int overlayCount;
	/**
	 * Up to 50 overhead text slots, one index across all of these arrays.
	 */
	static int[] overlayX = new int[50];
	static int[] overlayY = new int[50];
	static int[] overlayHalfWidth = new int[50];
	static int[] overlayHeight = new int[50];
	static int[] overlayColors = new int[50];
	static int[] overlayEffects = new int[50];
	static int[] overlayTimers = new int[50];
	static String[] overlayTexts = new String[50];
	// Colours of text codes 0-5: yellow, red, green, cyan, magenta, white.
	static final int[] overlayColorTable = {16776960, 16711680, 65280, 65535, 16711935, 16777215};
	static int textX;
	static int textY;

	// Interfaces.
	static int rootInterface = -603944229;
	/**
	 * Keyed by the id of the component that holds each sub-interface, as WidgetEvents looks them
	 * up.
	 */
	static NodeTable openInterfaces = new NodeTable(8);
	static NodeTable overrideTable = new NodeTable(256);
	static int boundsCount;
	static int[] boundsX = new int[100];
	static int[] boundsY = new int[100];
	static int[] boundsWidth = new int[100];
	static int[] boundsHeight = new int[100];
	/**
	 * Indexed by a component's boundsIndex; WidgetInvalidator sets entries so their rectangles are
	 * drawn again.
	 */
	static boolean[] boundsPending = new boolean[100];
	static boolean[] boundsRedrawn = new boolean[100];
	static boolean[] boundsTouched = new boolean[100];
	/**
	 * Set by paint and refresh, and cleared once draw has repainted everything.
	 */
	static boolean fullRedraw;
	static int debugDrawMode;
	static int hoverPrimary = -39161537;
	static int hoverSecondary = -1571057641;
	static LocDefinition2 clickedComponent;
	static LocDefinition2 clickedComponentParent;
	static boolean clickedComponentDrawn;
	static int clickedComponentX;
	static int clickedComponentY;
	static boolean clickedParentDrawn;
	static int clickedParentX;
	static int clickedParentY;
	static int jobTabId;
	static int jobScreenId;
	static boolean jobStarted;
	static LocDefinition2 dropTarget;
	static LocDefinition2 pausedWidget;
	static LocDefinition2 blockingInterface;
	static int savedGraphic = 2030312263;
	static int savedAlternateGraphic;
	static int hoveredSlot;
	static int ih;
	static int if_;
	static int clickedSlot;
	static int clickedWidgetCycle;
	static int clickedWidgetSlot;
	static boolean draggingWidget;
	static int dragCycles;
	static int dragStartX;
	static int dragStartY;
	static int mouseWheelRotation;
	static boolean inputLocked;
	static boolean viewportInputBlocked;
	static boolean singleMouseButton;
	static boolean scrollbarDragging;
	static int scrollbarTolerance;
	// Scrollbar colours: track, thumb, light and dark edges.
	static int scrollbarTrackColor = 253822397;
	static int scrollbarThumbColor = -1952385993;
	static int scrollbarLightColor = 798547836;
	static int scrollbarDarkColor = 1706582563;
	/**
	 * cycle runs these three lists in this order each game tick.
	 */
	static Lock scriptEvents = new Lock();
	static Lock deferredScriptEvents = new Lock();
	static Lock frameScriptEvents = new Lock();
	static int keyPressCount;
	/**
	 * At most 128 keys a tick, the limit that cycle checks.
	 */
	static int[] pressedKeyCodes = new int[128];
	static int[] pressedKeyChars = new int[128];
	static int varpChangeCount;
	static int[] changedVarps = new int[32];
	static int inventoryChangeCount;
	static int[] changedInventories = new int[32];
	static int statChangeCount;
	static int[] changedStats = new int[32];
	static int chatUpdateCycle;
	static int friendsUpdateCycle;
	static int clanUpdateCycle;
	static int stockUpdateCycle;
	static int miscUpdateCycle;
	static int playerUpdateCycle;
	static int nameListCycle;

	// Menu, selection and clicks.
	static boolean menuOpen;
	static int menuOptionCount;
	/**
	 * Up to 500 rows; row 0 is Cancel whenever a closed menu is rebuilt.
	 */
	static String[] menuActions = new String[500];
	static String[] menuTargets = new String[500];
	static int[] menuOpcodes = new int[500];
	static int[] menuIdentifiers = new int[500];
	static int[] menuArgumentsX = new int[500];
	static int[] menuArgumentsY = new int[500];
	static EntityRenderer2 selectedEntity;
	static boolean remapMenuOptions;
	static boolean alternateOptions;
	static boolean actionFilterEnabled;
	static boolean anyButtonSelects;
	static int mouseButtonSetting;
	static int itemSelectionState;
	static Object selectedItem;
	static String selectedItemName;
	static boolean spellSelected;
	static String selectedSpellAction;
	static String selectedSpellName;
	static int selectedSpellChild;
	static int selectedSpellItemId;
	static int lastClickX;
	static int lastClickY;
	static int clickMarkerState;
	static int clickMarkerCycle;

	// Chat and name list.
	static int chatEffectSetting;
	static int privateChatSetting;
	static String chatFilter = "";
	static int nameCount;
	static ClientStateUtil[] nameList = new ClientStateUtil[100];
	static int clanMemberCount;
	static ClientStateUtil[] clanMembers;

	// Sound and music.
	static int musicVolume = -1832107127;
	static int currentTrackId = -142477439;
	static boolean musicPending;
	static int soundVolume = -936466279;
	static int ambientVolume = -217958353;
	static int soundCount;
	/**
	 * Up to 50 queued sounds; each index pairs an id with its loop count, delay, effect and
	 * location.
	 */
	static int[] soundIds = new int[50];
	static int[] soundLoops = new int[50];
	static int[] soundDelays = new int[50];
	static SoundEffect[] soundEffects = new SoundEffect[50];
	static int[] soundLocations = new int[50];
	static int ambientSounds;
	static int soundIndex;
}
