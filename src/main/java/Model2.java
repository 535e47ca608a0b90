/**
 * Lit model, ready to draw. The statics hold the mouse picking state of the current 3D draw:
 * whether the mouse is in the viewport, its position there, and the tags of the entities under it.
 */
public class Model2 extends Renderable {

	static boolean mouseInViewport;
	static int mouseX;
	static int mouseY;
	static int entityCount;
	static int[] entityTags = new int[1000];

	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	int[] indices1;
	int[] indices2;
	int[] indices3;
	int[] faceColors;
	byte[] faceAlphas;
	boolean cached;
	boolean singleTile;
	boolean boundsValid;
	int radius;
	int bottomY;

	Model2() {}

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
		int vertexBase = 0;
		int faceBase = 0;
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
			}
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
			int distance = x * x + z * z;
			if (distance > this.radius) {
				this.radius = distance;
			}
		}
		this.radius = (int)(Math.sqrt(this.radius) + 0.99D);
		this.boundsValid = true;
	}

	int getHeight() {
		this.calculateBounds();
		return this.height;
	}

	void applyFrame(ObjectTypeTable table, int frame) {
		// TODO(issue 7): transform the vertices by the frame's skeleton transforms.
		this.boundsValid = false;
	}

	void applyBlendedFrames(ObjectTypeTable table, int frame, ObjectTypeTable otherTable, int otherFrame, int[] mask) {
		// TODO(issue 7): apply frame to the labels in mask and otherFrame to the rest.
		this.boundsValid = false;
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
	 * Fits the model to the terrain under it; mode is the definition's contour setting.
	 */
	Model2 contour(int[][] heights, int x, int y, int z, boolean copy, int mode) {
		// TODO(issue 7): move each vertex by the interpolated terrain height under it.
		return copy ? this.copyShared(true) : this;
	}

	/**
	 * Draws the model at the projection centre, turned by the given angles and moved by x, y, z.
	 */
	void draw(int roll, int yaw, int pitch, int angle, int x, int y, int z) {
		// TODO(issue 7): project and rasterize the faces.
	}

	/**
	 * Draws the model without perspective, scaled by zoom.
	 */
	void drawOrthographic(int roll, int yaw, int pitch, int angle, int x, int y, int z, int zoom) {
		// TODO(issue 7): project orthographically and rasterize the faces.
	}

	protected Model2 getModel(int guard) {
		return this;
	}
}
