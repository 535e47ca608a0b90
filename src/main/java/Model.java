/**
 * Unlit model as decoded from the model archive: vertices, triangles, HSL face colours and face
 * textures. light() turns it into a drawable Model2.
 */
public class Model extends Renderable {

	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	int[] indices1;
	int[] indices2;
	int[] indices3;
	short[] faceColors;
	short[] faceTextures;
	public short ambient;
	public short contrast;
	boolean normalsComputed;

	Model() {}

	/**
	 * Joins parts (the first count entries, nulls skipped) into one model.
	 */
	public Model(Model[] parts, int count) {
		for (int i = 0; i < count; ++i) {
			if (parts[i] != null) {
				this.vertexCount += parts[i].vertexCount;
				this.faceCount += parts[i].faceCount;
			}
		}
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		this.indices1 = new int[this.faceCount];
		this.indices2 = new int[this.faceCount];
		this.indices3 = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		this.faceTextures = new short[this.faceCount];
		int vertexBase = 0;
		int faceBase = 0;
		for (int i = 0; i < count; ++i) {
			Model part = parts[i];
			if (part == null) {
				continue;
			}
			System.arraycopy(part.verticesX, 0, this.verticesX, vertexBase, part.vertexCount);
			System.arraycopy(part.verticesY, 0, this.verticesY, vertexBase, part.vertexCount);
			System.arraycopy(part.verticesZ, 0, this.verticesZ, vertexBase, part.vertexCount);
			for (int face = 0; face < part.faceCount; ++face) {
				this.indices1[faceBase + face] = part.indices1[face] + vertexBase;
				this.indices2[faceBase + face] = part.indices2[face] + vertexBase;
				this.indices3[faceBase + face] = part.indices3[face] + vertexBase;
				this.faceColors[faceBase + face] = part.faceColors[face];
				this.faceTextures[faceBase + face] = part.faceTextures != null ? part.faceTextures[face] : -1;
			}
			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
		}
	}

	/**
	 * Copy of src; the arrays flagged as shared are taken over instead of copied.
	 */
	public Model(Model src, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean shareFaces) {
		this.vertexCount = src.vertexCount;
		this.faceCount = src.faceCount;
		this.verticesX = shareVertices ? src.verticesX : src.verticesX.clone();
		this.verticesY = shareVertices ? src.verticesY : src.verticesY.clone();
		this.verticesZ = shareVertices ? src.verticesZ : src.verticesZ.clone();
		this.faceColors = shareColors ? src.faceColors : src.faceColors.clone();
		this.faceTextures = shareTextures || src.faceTextures == null ? src.faceTextures : src.faceTextures.clone();
		this.indices1 = src.indices1;
		this.indices2 = src.indices2;
		this.indices3 = src.indices3;
		this.ambient = src.ambient;
		this.contrast = src.contrast;
	}

	static Model load(ArchiveIndex archive, int modelId, int file) {
		byte[] data = archive.getFile(modelId, file, (byte) 0);
		if (data == null) {
			return null;
		}
		// TODO(issue 7): decode the model file (vertices, faces, colours, textures, priorities, skins).
		return null;
	}

	Model shallowCopy() {
		return new Model(this, true, true, true, true);
	}

	public void recolor(short from, short to) {
		for (int face = 0; face < this.faceCount; ++face) {
			if (this.faceColors[face] == from) {
				this.faceColors[face] = to;
			}
		}
	}

	public void retexture(short from, short to) {
		if (this.faceTextures != null) {
			for (int face = 0; face < this.faceCount; ++face) {
				if (this.faceTextures[face] == from) {
					this.faceTextures[face] = to;
				}
			}
		}
	}

	public void translate(int x, int y, int z) {
		for (int v = 0; v < this.vertexCount; ++v) {
			this.verticesX[v] += x;
			this.verticesY[v] += y;
			this.verticesZ[v] += z;
		}
	}

	/**
	 * 128 keeps the size.
	 */
	public void scale(int x, int y, int z) {
		for (int v = 0; v < this.vertexCount; ++v) {
			this.verticesX[v] = this.verticesX[v] * x / 128;
			this.verticesY[v] = this.verticesY[v] * y / 128;
			this.verticesZ[v] = this.verticesZ[v] * z / 128;
		}
	}

	public void rotate90() {
		for (int v = 0; v < this.vertexCount; ++v) {
			int x = this.verticesX[v];
			this.verticesX[v] = this.verticesZ[v];
			this.verticesZ[v] = -x;
		}
	}

	public void rotate180() {
		for (int v = 0; v < this.vertexCount; ++v) {
			this.verticesX[v] = -this.verticesX[v];
			this.verticesZ[v] = -this.verticesZ[v];
		}
	}

	public void rotate270() {
		for (int v = 0; v < this.vertexCount; ++v) {
			int z = this.verticesZ[v];
			this.verticesZ[v] = this.verticesX[v];
			this.verticesX[v] = -z;
		}
	}

	/**
	 * Turns about the vertical axis; 2048 units per turn.
	 */
	public void rotateY(int angle) {
		int sin = SineTable.sinTable[angle & 2047];
		int cos = SineTable.cosTable[angle & 2047];
		for (int v = 0; v < this.vertexCount; ++v) {
			int x = this.verticesX[v];
			int z = this.verticesZ[v];
			this.verticesX[v] = x * cos + z * sin >> 16;
			this.verticesZ[v] = z * cos - x * sin >> 16;
		}
	}

	/**
	 * Mirrors along z and flips each face's winding so it still faces outwards.
	 */
	public void mirror() {
		for (int v = 0; v < this.vertexCount; ++v) {
			this.verticesZ[v] = -this.verticesZ[v];
		}
		int[] first = this.indices1;
		this.indices1 = this.indices3.clone();
		this.indices3 = first.clone();
	}

	public void computeNormals() {
		// TODO(issue 7): compute the vertex and face normals used by lighting.
		this.normalsComputed = true;
	}

	/**
	 * Lit copy of this model for drawing.
	 */
	public Model2 light(int ambient, int contrast, int lightX, int lightY, int lightZ) {
		this.computeNormals();
		Model2 lit = new Model2(this);
		// TODO(issue 7): shade the faces (ambient, contrast, light direction) into the lit colours.
		return lit;
	}

	/**
	 * Fits the model to the terrain under it; mode is the definition's contour setting.
	 */
	Renderable contour(int[][] heights, int x, int y, int z, boolean copy, int mode) {
		// TODO(issue 7): move each vertex by the interpolated terrain height under it.
		return copy ? this.shallowCopy() : this;
	}

	protected Model2 getModel(int guard) {
		return null;
	}
}
