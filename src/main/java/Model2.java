/**
 * Lit model, ready to draw. The statics hold the mouse picking state of the current 3D draw:
 * whether the mouse is in the viewport, its position there, and the tags of the entities under it.
 */
public class Model2 extends Renderable {

	/**
	 * True while the mouse is over the 3D viewport; queueFaces records no tags while it is false.
	 */
	static boolean mouseInViewport;
	/**
	 * Mouse position relative to the clip box's top-left corner; queueFaces adds
	 * Rasterizer.clipMinX and clipMinY to reach screen space.
	 */
	static int mouseX;
	static int mouseY;
	/**
	 * Number of tags filled in entityTags; queueFaces stops adding at the array's 1000 slots
	 * rather than growing it.
	 */
	static int entityCount;
	static int[] entityTags = new int[1000];

	int vertexCount;
	/**
	 * Vertex positions by vertex index; y grows downward, since calculateBounds takes -y as
	 * height.
	 */
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	/**
	 * Per face, the vertex indices of its three corners; queueFaces treats the winding a, b, c as
	 * front-facing when its screen cross product is positive.
	 */
	int[] indices1;
	int[] indices2;
	int[] indices3;
	/**
	 * Flat HSL colour per face; the join constructor falls back to it for a part whose corner
	 * colours are null.
	 */
	int[] faceColors;
	// Lit HSL colour of each face's three corners.
	int[] colors1;
	int[] colors2;
	int[] colors3;
	/**
	 * Per-face transparency from 0 to 255; faces at 255 are never queued, and null counts as 0
	 * everywhere.
	 */
	byte[] faceAlphas;
	// Vertex and face indices by label, for the animation frames.
	int[][] vertexGroups;
	int[][] faceGroups;
	boolean cached;
	boolean singleTile;
	/**
	 * Cleared by every method that moves vertices, so the next calculateBounds recomputes height,
	 * bottomY and radius instead of returning early.
	 */
	boolean boundsValid;
	int radius;
	/**
	 * Largest vertex y, never below 0 because calculateBounds starts it at 0.
	 */
	int bottomY;

	Model2() {}

	/**
	 * Shares the vertex and index arrays with src rather than copying them, so moving these
	 * vertices moves src's too. Colours are masked to their low 16 bits, and the corner colours
	 * stay null, so queueFaces skips every face until they are set.
	 */
	Model2(Model src) {
		this.vertexCount = src.vertexCount;
		this.verticesX = src.verticesX;
		this.verticesY = src.verticesY;
		this.verticesZ = src.verticesZ;
		this.faceCount = src.faceCount;
		this.indices1 = src.indices1;
		this.indices2 = src.indices2;
		this.indices3 = src.indices3;
		this.faceColors = new int[src.faceCount];
		for (int face = 0; face < src.faceCount; ++face) {
			this.faceColors[face] = src.faceColors[face] & 0xffff;
		}
	}

	/**
	 * Joins the first count models into one (an actor with its spot animation, for example).
	 */
	Model2(Model2[] models, int count) {
		// The first pass sizes the arrays; null entries add nothing and are skipped again below.
		for (int i = 0; i < count; ++i) {
			if (models[i] != null) {
				this.vertexCount += models[i].vertexCount;
				this.faceCount += models[i].faceCount;
			}
		}
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		this.indices1 = new int[this.faceCount];
		this.indices2 = new int[this.faceCount];
		this.indices3 = new int[this.faceCount];
		this.faceColors = new int[this.faceCount];
		this.colors1 = new int[this.faceCount];
		this.colors2 = new int[this.faceCount];
		this.colors3 = new int[this.faceCount];
		int vertexBase = 0;
		int faceBase = 0;
		// Each part's vertices go after the previous parts' vertices, and its face indices are
		// shifted by the same base: if the first part has 10 vertices, vertex 3 of the second
		// becomes vertex 13.
		for (int i = 0; i < count; ++i) {
			Model2 model = models[i];
			if (model == null) {
				continue;
			}
			System.arraycopy(model.verticesX, 0, this.verticesX, vertexBase, model.vertexCount);
			System.arraycopy(model.verticesY, 0, this.verticesY, vertexBase, model.vertexCount);
			System.arraycopy(model.verticesZ, 0, this.verticesZ, vertexBase, model.vertexCount);
			for (int face = 0; face < model.faceCount; ++face) {
				this.indices1[faceBase + face] = model.indices1[face] + vertexBase;
				this.indices2[faceBase + face] = model.indices2[face] + vertexBase;
				this.indices3[faceBase + face] = model.indices3[face] + vertexBase;
				this.faceColors[faceBase + face] = model.faceColors[face];
				// A part without corner colours is drawn flat in its face colour.
				this.colors1[faceBase + face] = model.colors1 != null ? model.colors1[face] : model.faceColors[face];
				this.colors2[faceBase + face] = model.colors2 != null ? model.colors2[face] : model.faceColors[face];
				this.colors3[faceBase + face] = model.colors3 != null ? model.colors3[face] : model.faceColors[face];
			}
			// Alphas are allocated only once a part has them; faces of earlier or alpha-less parts
			// keep 0, fully opaque.
			if (model.faceAlphas != null) {
				if (this.faceAlphas == null) {
					this.faceAlphas = new byte[this.faceCount];
				}
				System.arraycopy(model.faceAlphas, 0, this.faceAlphas, faceBase, model.faceCount);
			}
			vertexBase += model.vertexCount;
			faceBase += model.faceCount;
		}
	}

	/**
	 * Index, colour and group arrays are always shared with this model; only the vertices and
	 * alphas are cloned, and only when not asked to share them. boundsValid is left false, so the
	 * copy recomputes its bounds on first use.
	 */
	private Model2 copyOf(boolean shareVertices, boolean shareAlpha) {
		Model2 copy = new Model2();
		copy.vertexCount = this.vertexCount;
		copy.verticesX = shareVertices || this.verticesX == null ? this.verticesX : this.verticesX.clone();
		copy.verticesY = shareVertices || this.verticesY == null ? this.verticesY : this.verticesY.clone();
		copy.verticesZ = shareVertices || this.verticesZ == null ? this.verticesZ : this.verticesZ.clone();
		copy.faceCount = this.faceCount;
		copy.indices1 = this.indices1;
		copy.indices2 = this.indices2;
		copy.indices3 = this.indices3;
		copy.faceColors = this.faceColors;
		copy.colors1 = this.colors1;
		copy.colors2 = this.colors2;
		copy.colors3 = this.colors3;
		copy.vertexGroups = this.vertexGroups;
		copy.faceGroups = this.faceGroups;
		copy.singleTile = this.singleTile;
		// transform type 5 writes faceAlphas in place, so with shared alphas a frame's
		// transparency also changes this model.
		copy.faceAlphas = shareAlpha || this.faceAlphas == null ? this.faceAlphas : this.faceAlphas.clone();
		copy.height = this.height;
		return copy;
	}

	/**
	 * Copy with its own vertices, for animating; alpha stays shared when asked.
	 */
	Model2 copy(boolean shareAlpha) {
		return this.copyOf(false, shareAlpha);
	}

	/**
	 * Copy sharing the vertices too.
	 */
	Model2 copyShared(boolean shareAlpha) {
		return this.copyOf(true, shareAlpha);
	}

	/**
	 * Height is the distance from the lowest vertex up to y 0; radius the largest horizontal
	 * distance from the centre.
	 */
	void calculateBounds() {
		if (this.boundsValid) {
			return;
		}
		// Height and bottomY start at 0, so a model lying wholly below y 0 has height 0 and one
		// wholly above it has bottomY 0.
		this.height = 0;
		this.bottomY = 0;
		this.radius = 0;
		for (int v = 0; v < this.vertexCount; ++v) {
			int x = this.verticesX[v];
			int y = this.verticesY[v];
			int z = this.verticesZ[v];
			if (-y > this.height) {
				this.height = -y;
			}
			if (y > this.bottomY) {
				this.bottomY = y;
			}
			// radius holds the largest squared horizontal distance until the square root below.
			int distance = x * x + z * z;
			if (distance > this.radius) {
				this.radius = distance;
			}
		}
		// Adding 0.99 before truncating rounds the root up unless it is nearly whole: squared
		// distance 25 gives 5.99, so 5, and squared distance 2 gives 1.41 + 0.99 = 2.40, so 2.
		this.radius = (int)(Math.sqrt(this.radius) + 0.99D);
		this.boundsValid = true;
	}

	/**
	 * Bounds are recomputed only when a vertex change has cleared boundsValid.
	 */
	int getHeight() {
		this.calculateBounds();
		return this.height;
	}

	/**
	 * Moves the vertices (and transparency) by the frame's transforms.
	 */
	void applyFrame(ObjectTypeTable table, int frame) {
		TableEntry entry = frameOf(table, frame);
		if (entry != null) {
			// The pivot is reset so that a frame without a type 0 transform rotates and scales
			// about the model's own origin.
			originX = originY = originZ = 0;
			for (int i = 0; i < entry.transformCount; ++i) {
				this.transform(entry, i, null, true);
			}
		}
		// Cleared even when the frame is missing and nothing moved.
		this.boundsValid = false;
	}

	/**
	 * Applies frame to the vertex labels listed in mask and otherFrame to the others; with no
	 * mask, frame alone is applied.
	 */
	void applyBlendedFrames(ObjectTypeTable table, int frame, ObjectTypeTable otherTable, int otherFrame, int[] mask) {
		if (mask == null) {
			this.applyFrame(table, frame);
			return;
		}
		// The first frame moves the masked labels and the second moves the rest; the pivot is
		// reset between them so one frame's pivot never carries into the other.
		TableEntry entry = frameOf(table, frame);
		TableEntry other = frameOf(otherTable, otherFrame);
		if (entry != null) {
			originX = originY = originZ = 0;
			for (int i = 0; i < entry.transformCount; ++i) {
				this.transform(entry, i, mask, true);
			}
		}
		if (other != null) {
			originX = originY = originZ = 0;
			for (int i = 0; i < other.transformCount; ++i) {
				this.transform(other, i, mask, false);
			}
		}
		this.boundsValid = false;
	}

	/**
	 * Null for a null table, a frame outside the table, or an empty entry.
	 */
	static TableEntry frameOf(ObjectTypeTable table, int frame) {
		if (table == null || frame < 0 || frame >= table.entries.length) {
			return null;
		}
		return table.entries[frame];
	}

	// Pivot of the rotations and scalings of the frame being applied.
	static int originX;
	static int originY;
	static int originZ;

	/**
	 * One transform of a frame (types 0 pivot, 1 move, 2 rotate, 3 scale, 5 transparency, see
	 * TableEntry), on the labels it lists whose presence in mask equals inMask (all when mask is
	 * null).
	 */
	void transform(TableEntry entry, int index, int[] mask, boolean inMask) {
		// Type and labels come from the skeleton slot, while the deltas are indexed by the
		// transform's position in the frame.
		int slot = entry.transforms[index];
		int type = entry.skeleton.transformTypes[slot];
		int[] labels = entry.skeleton.labels[slot];
		int dx = entry.deltaX[index];
		int dy = entry.deltaY[index];
		int dz = entry.deltaZ[index];
		// Type 5 uses dx alone as the alpha change and acts on face groups, not vertex groups.
		if (type == 5) {
			if (this.faceGroups == null) {
				return;
			}
			if (this.faceAlphas == null) {
				this.faceAlphas = new byte[this.faceCount];
			}
			for (int label : labels) {
				if (mask != null && contains(mask, label) != inMask) {
					continue;
				}
				for (int face : this.faceGroups[label]) {
					// Clamped to 0-255: alpha 250 with dx 10 gives 255, and alpha 5 with dx -10
					// gives 0.
					int alpha = (this.faceAlphas[face] & 255) + dx;
					this.faceAlphas[face] = (byte) (alpha < 0 ? 0 : alpha > 255 ? 255 : alpha);
				}
			}
			return;
		}
		// Without groups there is nothing to move; the join constructor leaves both group arrays
		// null, so frames do not change a joined model.
		if (this.vertexGroups == null) {
			return;
		}
		int count = 0;
		int sumX = 0;
		int sumY = 0;
		int sumZ = 0;
		for (int label : labels) {
			if (mask != null && contains(mask, label) != inMask) {
				continue;
			}
			for (int v : this.vertexGroups[label]) {
				// Type 0 only gathers the positions of the listed vertices; the pivot is set after
				// the loop.
				if (type == 0) {
					sumX += this.verticesX[v];
					sumY += this.verticesY[v];
					sumZ += this.verticesZ[v];
					++count;
				} else if (type == 1) {
					this.verticesX[v] += dx;
					this.verticesY[v] += dy;
					this.verticesZ[v] += dz;
				} else if (type == 2) {
					// Rotation about the pivot, first about z by dz, then about x by dx, then
					// about y by dy; each angle is masked to 0-2047 and each product is shifted
					// back by 16 bits.
					int x = this.verticesX[v] - originX;
					int y = this.verticesY[v] - originY;
					int z = this.verticesZ[v] - originZ;
					int sin = SineTable.sinTable[dz & 2047];
					int cos = SineTable.cosTable[dz & 2047];
					int t = x * cos + y * sin >> 16;
					y = y * cos - x * sin >> 16;
					x = t;
					sin = SineTable.sinTable[dx & 2047];
					cos = SineTable.cosTable[dx & 2047];
					t = y * cos - z * sin >> 16;
					z = y * sin + z * cos >> 16;
					y = t;
					sin = SineTable.sinTable[dy & 2047];
					cos = SineTable.cosTable[dy & 2047];
					t = x * cos + z * sin >> 16;
					z = z * cos - x * sin >> 16;
					x = t;
					this.verticesX[v] = x + originX;
					this.verticesY[v] = y + originY;
					this.verticesZ[v] = z + originZ;
				} else if (type == 3) {
					// Scaling about the pivot, with 128 meaning no change: dx 256 doubles a
					// vertex's x distance from the pivot, and dx 64 halves it.
					this.verticesX[v] = (this.verticesX[v] - originX) * dx / 128 + originX;
					this.verticesY[v] = (this.verticesY[v] - originY) * dy / 128 + originY;
					this.verticesZ[v] = (this.verticesZ[v] - originZ) * dz / 128 + originZ;
				}
			}
		}
		// The pivot is the mean of the gathered vertices plus the delta: vertices at x 10 and 30
		// with dx 5 give originX 25. With no vertices it is the delta alone. Types other than 0 to
		// 3 and 5 change nothing.
		if (type == 0) {
			originX = dx + (count > 0 ? sumX / count : 0);
			originY = dy + (count > 0 ? sumY / count : 0);
			originZ = dz + (count > 0 ? sumZ / count : 0);
		}
	}

	/**
	 * Linear scan of values.
	 */
	static boolean contains(int[] values, int value) {
		for (int candidate : values) {
			if (candidate == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns about the x axis; 2048 units per turn.
	 */
	void applyPitch(int angle) {
		int sin = SineTable.sinTable[angle & 2047];
		int cos = SineTable.cosTable[angle & 2047];
		for (int v = 0; v < this.vertexCount; ++v) {
			int y = this.verticesY[v];
			int z = this.verticesZ[v];
			this.verticesY[v] = y * cos - z * sin >> 16;
			this.verticesZ[v] = y * sin + z * cos >> 16;
		}
		this.boundsValid = false;
	}

	void scale(int x, int y, int z) {
		for (int v = 0; v < this.vertexCount; ++v) {
			// 128 keeps a coordinate unchanged; division truncates toward zero, so coordinate 3
			// scaled by 64 gives 1.
			this.verticesX[v] = this.verticesX[v] * x / 128;
			this.verticesY[v] = this.verticesY[v] * y / 128;
			this.verticesZ[v] = this.verticesZ[v] * z / 128;
		}
		this.boundsValid = false;
	}

	void translate(int x, int y, int z) {
		for (int v = 0; v < this.vertexCount; ++v) {
			this.verticesX[v] += x;
			this.verticesY[v] += y;
			this.verticesZ[v] += z;
		}
		this.boundsValid = false;
	}

	void rotate90() {
		for (int v = 0; v < this.vertexCount; ++v) {
			// (x, z) becomes (z, -x); two calls equal rotate180 and three equal rotate270.
			int x = this.verticesX[v];
			this.verticesX[v] = this.verticesZ[v];
			this.verticesZ[v] = -x;
		}
		this.boundsValid = false;
	}

	void rotate180() {
		for (int v = 0; v < this.vertexCount; ++v) {
			this.verticesX[v] = -this.verticesX[v];
			this.verticesZ[v] = -this.verticesZ[v];
		}
		this.boundsValid = false;
	}

	void rotate270() {
		for (int v = 0; v < this.vertexCount; ++v) {
			int z = this.verticesZ[v];
			this.verticesZ[v] = this.verticesX[v];
			this.verticesX[v] = -z;
		}
		this.boundsValid = false;
	}

	/**
	 * Turns about the vertical axis like Model.rotateY; 2048 units per turn.
	 */
	void rotateY(int angle) {
		int sin = SineTable.sinTable[angle & 2047];
		int cos = SineTable.cosTable[angle & 2047];
		for (int v = 0; v < this.vertexCount; ++v) {
			int x = this.verticesX[v];
			int z = this.verticesZ[v];
			this.verticesX[v] = x * cos + z * sin >> 16;
			this.verticesZ[v] = z * cos - x * sin >> 16;
		}
		this.boundsValid = false;
	}

	/**
	 * Fits the model to the terrain under it; mode is the definition's contour setting.
	 */
	Model2 contour(int[][] heights, int x, int y, int z, boolean copy, int mode) {
		// copy(true) gives fresh vertex arrays, so fitting a copy leaves this model's vertices
		// untouched; the alphas stay shared.
		Model2 model = copy ? this.copy(true) : this;
		Model.contourVertices(model.verticesX, model.verticesY, model.verticesZ, model.vertexCount, heights, x, y, z, mode);
		model.boundsValid = false;
		return model;
	}

	/**
	 * Draws the model at the projection centre: turned about y by spin + yaw, about z by roll and
	 * about x by pitch, then moved by x, y, z (z is the distance from the eye).
	 */
	void draw(int spin, int yaw, int roll, int pitch, int x, int y, int z) {
		// Drops faces left in the shared queue so that only this model is drawn.
		clearFaces();
		this.transform(spin + yaw, roll, pitch, x, y, z);
		// Tag -1 keeps the model from ever being picked, and zoom 0 selects perspective.
		this.queueFaces(-1, 0);
		drawFaces();
	}

	/**
	 * Draws the model without perspective, at the size a perspective draw gives at distance zoom.
	 */
	void drawOrthographic(int spin, int yaw, int roll, int pitch, int x, int y, int z, int zoom) {
		clearFaces();
		this.transform(spin + yaw, roll, pitch, x, y, z);
		this.queueFaces(-1, zoom);
		drawFaces();
	}

	// The model's vertices in eye space (x right, y down, z away from the eye), set by transform.
	static int[] eyeX = new int[1000];
	/**
	 * Shared by every model and overwritten by the next transform, so queueFaces must run before
	 * another model is transformed.
	 */
	static int[] eyeY = new int[1000];
	static int[] eyeZ = new int[1000];

	void transform(int yaw, int roll, int pitch, int x, int y, int z) {
		this.growEye();
		int sinYaw = SineTable.sinTable[yaw & 2047];
		int cosYaw = SineTable.cosTable[yaw & 2047];
		int sinRoll = SineTable.sinTable[roll & 2047];
		int cosRoll = SineTable.cosTable[roll & 2047];
		int sinPitch = SineTable.sinTable[pitch & 2047];
		int cosPitch = SineTable.cosTable[pitch & 2047];
		// The offset turns with the model, so the callers' (sin, cos) x distance puts the origin
		// straight ahead at that distance.
		int offsetY = y * cosPitch - z * sinPitch >> 16;
		z = y * sinPitch + z * cosPitch >> 16;
		y = offsetY;
		// Each vertex turns about y by yaw, then about z by roll, then about x by pitch; the
		// offset above gets only the pitch turn.
		for (int v = 0; v < this.vertexCount; ++v) {
			int vx = this.verticesX[v];
			int vy = this.verticesY[v];
			int vz = this.verticesZ[v];
			int t = vx * cosYaw + vz * sinYaw >> 16;
			vz = vz * cosYaw - vx * sinYaw >> 16;
			vx = t;
			t = vx * cosRoll + vy * sinRoll >> 16;
			vy = vy * cosRoll - vx * sinRoll >> 16;
			vx = t;
			t = vy * cosPitch - vz * sinPitch >> 16;
			vz = vy * sinPitch + vz * cosPitch >> 16;
			vy = t;
			eyeX[v] = vx + x;
			eyeY[v] = vy + y;
			eyeZ[v] = vz + z;
		}
	}

	/**
	 * Eye space of the model standing at world (x, y, z) relative to the camera, turned by
	 * orientation, seen from a camera with the given yaw and pitch (see Rasterizer2.draw).
	 */
	void transformToCamera(int orientation, int x, int y, int z, int yaw, int pitch) {
		// The model is turned about y by orientation and moved to its place relative to the
		// camera. The camera's yaw then turns it about y, and its pitch turns it about x; the
		// model's own turn leaves y unchanged.
		this.growEye();
		int sinTurn = SineTable.sinTable[orientation & 2047];
		int cosTurn = SineTable.cosTable[orientation & 2047];
		int sinYaw = SineTable.sinTable[yaw & 2047];
		int cosYaw = SineTable.cosTable[yaw & 2047];
		int sinPitch = SineTable.sinTable[pitch & 2047];
		int cosPitch = SineTable.cosTable[pitch & 2047];
		for (int v = 0; v < this.vertexCount; ++v) {
			int vx = this.verticesX[v];
			int vz = this.verticesZ[v];
			int worldX = (vx * cosTurn + vz * sinTurn >> 16) + x;
			int worldZ = (vz * cosTurn - vx * sinTurn >> 16) + z;
			int worldY = this.verticesY[v] + y;
			int eyeXValue = worldZ * sinYaw + worldX * cosYaw >> 16;
			int depth = worldZ * cosYaw - worldX * sinYaw >> 16;
			eyeX[v] = eyeXValue;
			eyeY[v] = worldY * cosPitch - depth * sinPitch >> 16;
			eyeZ[v] = worldY * sinPitch + depth * cosPitch >> 16;
		}
	}

	private void growEye() {
		// Grown to the vertex count and never shrunk; old contents are not kept, and both
		// transforms write every vertex before it is read.
		if (eyeX.length < this.vertexCount) {
			eyeX = new int[this.vertexCount];
			eyeY = new int[this.vertexCount];
			eyeZ = new int[this.vertexCount];
		}
	}

	/**
	 * In perspective mode a vertex nearer than this is not projected, and every face that uses it
	 * is dropped whole rather than clipped.
	 */
	static final int NEAR = 50;
	/**
	 * Projected positions by vertex; a screenX of Integer.MIN_VALUE marks a vertex too near to
	 * project.
	 */
	static int[] screenX = new int[1000];
	static int[] screenY = new int[1000];

	/**
	 * Projects the eye-space vertices (perspective, or flat at distance zoom when zoom is not 0)
	 * and queues the faces that face the eye and touch the clip box. When the mouse is in the
	 * viewport and inside a queued face's bounds, tag is recorded once (negative tags, -1 among them,
	 * are not clickable).
	 */
	void queueFaces(int tag, int zoom) {
		if (screenX.length < this.vertexCount) {
			screenX = new int[this.vertexCount];
			screenY = new int[this.vertexCount];
		}
		for (int v = 0; v < this.vertexCount; ++v) {
			// With zoom set, every vertex is divided by the same distance, so there is no near
			// test and no perspective.
			int depth = zoom != 0 ? zoom : eyeZ[v];
			if (zoom == 0 && depth < NEAR) {
				screenX[v] = Integer.MIN_VALUE;
				continue;
			}
			// The long product keeps eye coordinate times zoom from overflowing: eyeX 100,
			// SineTable.zoom 512 and depth 200 give 256 pixels right of centerX.
			screenX[v] = SineTable.centerX + (int) ((long) eyeX[v] * SineTable.zoom / depth);
			screenY[v] = SineTable.centerY + (int) ((long) eyeY[v] * SineTable.zoom / depth);
		}
		boolean picked = false;
		int mouseScreenX = mouseX + Rasterizer.clipMinX;
		int mouseScreenY = mouseY + Rasterizer.clipMinY;
		for (int face = 0; face < this.faceCount; ++face) {
			int a = this.indices1[face];
			int b = this.indices2[face];
			int c = this.indices3[face];
			if (screenX[a] == Integer.MIN_VALUE || screenX[b] == Integer.MIN_VALUE || screenX[c] == Integer.MIN_VALUE) {
				continue;
			}
			int x0 = screenX[a];
			int y0 = screenY[a];
			int x1 = screenX[b];
			int y1 = screenY[b];
			int x2 = screenX[c];
			int y2 = screenY[c];
			// A cross product of zero or less means the face is seen from behind or has no area,
			// so it is skipped.
			if ((long) (x1 - x0) * (y2 - y0) - (long) (y1 - y0) * (x2 - x0) <= 0) {
				continue;
			}
			int alpha = this.faceAlphas == null ? 0 : this.faceAlphas[face] & 255;
			// Fully transparent faces, and all faces of a model without corner colours, are never
			// queued.
			if (alpha == 255 || this.colors1 == null) {
				continue;
			}
			// Depth is the sum of the three corner depths, three times their mean, and serves only
			// to order faces in drawFaces. Picking tests the triangle's screen bounding box, not
			// the triangle itself, and only for faces that passed the clip test.
			if (queueFace(x0, y0, x1, y1, x2, y2, this.colors1[face], this.colors2[face], this.colors3[face], eyeZ[a] + eyeZ[b] + eyeZ[c], alpha)
					&& tag >= 0 && mouseInViewport && !picked
					&& mouseScreenX >= Math.min(x0, Math.min(x1, x2)) && mouseScreenX <= Math.max(x0, Math.max(x1, x2))
					&& mouseScreenY >= Math.min(y0, Math.min(y1, y2)) && mouseScreenY <= Math.max(y0, Math.max(y1, y2))) {
				// picked makes a model add its tag once, however many of its faces are under the
				// mouse; tags beyond the 1000 slots are dropped.
				picked = true;
				if (entityCount < entityTags.length) {
					entityTags[entityCount++] = tag;
				}
			}
		}
	}

	// The faces queued for the current draw: screen corners, corner HSL colours, depth, transparency.
	static int faceQueueCount;
	/**
	 * Eleven ints per face, with room for 4096 faces at first; queueFace doubles the array when it
	 * is full.
	 */
	static int[] faceQueue = new int[4096 * 11];

	static void clearFaces() {
		faceQueueCount = 0;
	}

	/**
	 * Queues a triangle unless it lies wholly outside the clip box; true when queued.
	 */
	static boolean queueFace(int x0, int y0, int x1, int y1, int x2, int y2, int hsl0, int hsl1, int hsl2, int depth, int alpha) {
		// A triangle is dropped only when its bounding box lies wholly outside the box; clipMaxX
		// and clipMaxY are exclusive.
		if (Math.max(x0, Math.max(x1, x2)) < Rasterizer.clipMinX || Math.min(x0, Math.min(x1, x2)) >= Rasterizer.clipMaxX
				|| Math.max(y0, Math.max(y1, y2)) < Rasterizer.clipMinY || Math.min(y0, Math.min(y1, y2)) >= Rasterizer.clipMaxY) {
			return false;
		}
		if ((faceQueueCount + 1) * 11 > faceQueue.length) {
			faceQueue = java.util.Arrays.copyOf(faceQueue, faceQueue.length * 2);
		}
		int[] q = faceQueue;
		int offset = faceQueueCount++ * 11;
		q[offset] = x0;
		q[offset + 1] = y0;
		q[offset + 2] = x1;
		q[offset + 3] = y1;
		q[offset + 4] = x2;
		q[offset + 5] = y2;
		q[offset + 6] = hsl0;
		q[offset + 7] = hsl1;
		q[offset + 8] = hsl2;
		q[offset + 9] = depth;
		q[offset + 10] = alpha;
		return true;
	}

	/**
	 * Draws the queued faces from the farthest to the nearest and empties the queue.
	 */
	static void drawFaces() {
		long[] order = new long[faceQueueCount];
		for (int i = 0; i < faceQueueCount; ++i) {
			// The key holds depth in the high 32 bits and queue position in the low 32 bits, so
			// sorting orders by depth and breaks ties by position; a negative depth sorts first.
			order[i] = (long) faceQueue[i * 11 + 9] << 32 | i;
		}
		java.util.Arrays.sort(order);
		int[] palette = SineTable.colorPalette;
		// Walking backwards paints the largest depth first so that nearer faces cover farther
		// ones; among equal depths, the later-queued face is painted first.
		for (int i = faceQueueCount - 1; i >= 0; --i) {
			// The low 32 bits of the key give back the queue position.
			int offset = (int) order[i] * 11;
			int[] q = faceQueue;
			// fillGouraudTriangle takes the three y values before the three x values; each corner
			// colour goes through the palette by its 16-bit HSL.
			SineTable.fillGouraudTriangle(q[offset + 1], q[offset + 3], q[offset + 5], q[offset], q[offset + 2], q[offset + 4],
					palette[q[offset + 6] & 0xffff], palette[q[offset + 7] & 0xffff], palette[q[offset + 8] & 0xffff], q[offset + 10]);
		}
		faceQueueCount = 0;
	}

	/**
	 * Already a model, so it returns itself; guard is not read.
	 */
	protected Model2 getModel(int guard) {
		return this;
	}
}
