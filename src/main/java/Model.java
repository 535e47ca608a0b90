/**
 * Unlit model as decoded from the model archive: vertices, triangles, HSL face colours and face
 * textures. light() turns it into a drawable Model2.
 *
 * Model file (file 0 of the model's group in the model archive), big-endian:
 * <pre>
 * u16 vertexCount, u16 faceCount, u8 flags
 * vertexCount * (s16 x, s16 y, s16 z)     128 units per tile; y grows downwards, 0 is the base
 * faceCount * (u16 a, u16 b, u16 c, u16 colour)
 *                                         vertex indices, clockwise when seen from outside;
 *                                         colour is 16-bit HSL (6 hue, 3 saturation, 7 lightness)
 * flags & 1: faceCount * u16 texture      65535 for none; textured faces take the texture's
 *                                         average colour
 * flags & 2: faceCount * u8 transparency  0 opaque .. 255 clear
 * flags & 4: vertexCount * u8 label       the vertex groups animation frames move
 * flags & 8: faceCount * u8 label         the face groups whose transparency frames change
 * </pre>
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
	byte[] faceAlphas;
	int[] vertexLabels;
	int[] faceLabels;
	/**
	 * Filled by computeNormals as sums of 256-long face normals, so their length varies with how
	 * many faces meet at a vertex.
	 */
	int[] normalX;
	int[] normalY;
	int[] normalZ;
	public short ambient;
	public short contrast;
	/**
	 * Set by computeNormals; light recomputes the normals on every call whatever this holds.
	 */
	boolean normalsComputed;

	/**
	 * Left empty for decode, which fills the fields itself.
	 */
	Model() {}

	/**
	 * Joins parts (the first count entries, nulls skipped) into one model.
	 */
	public Model(Model[] parts, int count) {
		// The counts come first, so every array is allocated once at its full size.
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
		// An optional array is allocated if any part has it; parts without it leave zeros in their
		// range.
		for (int i = 0; i < count; ++i) {
			if (parts[i] != null) {
				if (parts[i].faceAlphas != null) {
					this.faceAlphas = new byte[this.faceCount];
				}
				if (parts[i].vertexLabels != null) {
					this.vertexLabels = new int[this.vertexCount];
				}
				if (parts[i].faceLabels != null) {
					this.faceLabels = new int[this.faceCount];
				}
			}
		}
		// Running offsets of the vertices and faces copied so far. Normals are not joined; light
		// computes them afresh.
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
				// Indices shift by the number of vertices already copied: if part 0 has 4
				// vertices, part 1's face (0, 1, 2) becomes (4, 5, 6).
				this.indices1[faceBase + face] = part.indices1[face] + vertexBase;
				this.indices2[faceBase + face] = part.indices2[face] + vertexBase;
				this.indices3[faceBase + face] = part.indices3[face] + vertexBase;
				this.faceColors[faceBase + face] = part.faceColors[face];
				// Parts without textures get -1, the no-texture value that light tests for.
				this.faceTextures[faceBase + face] = part.faceTextures != null ? part.faceTextures[face] : -1;
			}
			if (part.faceAlphas != null) {
				System.arraycopy(part.faceAlphas, 0, this.faceAlphas, faceBase, part.faceCount);
			}
			if (part.vertexLabels != null) {
				System.arraycopy(part.vertexLabels, 0, this.vertexLabels, vertexBase, part.vertexCount);
			}
			if (part.faceLabels != null) {
				System.arraycopy(part.faceLabels, 0, this.faceLabels, faceBase, part.faceCount);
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
		// Cloned arrays can be changed without touching src; changes to shared arrays show in both
		// models.
		this.verticesX = shareVertices ? src.verticesX : src.verticesX.clone();
		this.verticesY = shareVertices ? src.verticesY : src.verticesY.clone();
		this.verticesZ = shareVertices ? src.verticesZ : src.verticesZ.clone();
		this.faceColors = shareColors ? src.faceColors : src.faceColors.clone();
		// A model without textures keeps null instead of a clone.
		this.faceTextures = shareTextures || src.faceTextures == null ? src.faceTextures : src.faceTextures.clone();
		// Indices, transparencies, labels and normals are always shared, whatever the flags say.
		// mirror therefore assigns new index arrays instead of writing into these.
		this.indices1 = src.indices1;
		this.indices2 = src.indices2;
		this.indices3 = src.indices3;
		this.faceAlphas = src.faceAlphas;
		this.vertexLabels = src.vertexLabels;
		this.faceLabels = src.faceLabels;
		this.normalX = src.normalX;
		this.normalY = src.normalY;
		this.normalZ = src.normalZ;
		this.ambient = src.ambient;
		this.contrast = src.contrast;
	}

	static Model load(ArchiveIndex archive, int modelId, int file) {
		byte[] data = archive.getFile(modelId, file, (byte) 0);
		// Missing file data gives null rather than an empty model.
		if (data == null) {
			return null;
		}
		return decode(data);
	}

	/**
	 * Reads a model file (see the class comment).
	 */
	static Model decode(byte[] data) {
		PacketBuffer buffer = new PacketBuffer(data);
		Model model = new Model();
		int vertexCount = buffer.readUnsignedShort(0);
		int faceCount = buffer.readUnsignedShort(0);
		int flags = buffer.readUnsignedByte(0);
		model.vertexCount = vertexCount;
		model.faceCount = faceCount;
		model.verticesX = new int[vertexCount];
		model.verticesY = new int[vertexCount];
		model.verticesZ = new int[vertexCount];
		for (int v = 0; v < vertexCount; ++v) {
			// The cast to short restores the sign, so 65535 reads as -1. Face textures get the
			// same cast, which turns 65535 into the -1 that means no texture.
			model.verticesX[v] = (short) buffer.readUnsignedShort(0);
			model.verticesY[v] = (short) buffer.readUnsignedShort(0);
			model.verticesZ[v] = (short) buffer.readUnsignedShort(0);
		}
		model.indices1 = new int[faceCount];
		model.indices2 = new int[faceCount];
		model.indices3 = new int[faceCount];
		model.faceColors = new short[faceCount];
		for (int face = 0; face < faceCount; ++face) {
			model.indices1[face] = buffer.readUnsignedShort(0);
			model.indices2[face] = buffer.readUnsignedShort(0);
			model.indices3[face] = buffer.readUnsignedShort(0);
			model.faceColors[face] = (short) buffer.readUnsignedShort(0);
		}
		// Optional sections follow in flag-bit order, and each is read only when its bit is set.
		if ((flags & 1) != 0) {
			model.faceTextures = new short[faceCount];
			for (int face = 0; face < faceCount; ++face) {
				model.faceTextures[face] = (short) buffer.readUnsignedShort(0);
			}
		}
		if ((flags & 2) != 0) {
			model.faceAlphas = new byte[faceCount];
			for (int face = 0; face < faceCount; ++face) {
				model.faceAlphas[face] = (byte) buffer.readUnsignedByte(0);
			}
		}
		if ((flags & 4) != 0) {
			model.vertexLabels = new int[vertexCount];
			for (int v = 0; v < vertexCount; ++v) {
				// Labels are single bytes, so they stay within 0..255, the range that groups
				// indexes.
				model.vertexLabels[v] = buffer.readUnsignedByte(0);
			}
		}
		if ((flags & 8) != 0) {
			model.faceLabels = new int[faceCount];
			for (int face = 0; face < faceCount; ++face) {
				model.faceLabels[face] = buffer.readUnsignedByte(0);
			}
		}
		return model;
	}

	Model shallowCopy() {
		// Shares every array, so recolor, translate and the other in-place edits on the copy
		// change this model too.
		return new Model(this, true, true, true, true);
	}

	public void recolor(short from, short to) {
		for (int face = 0; face < this.faceCount; ++face) {
			// Matches the full 16-bit HSL value exactly. In light, faces with a texture take their
			// colour from the texture instead.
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
			// Integer division truncates toward zero: 256 doubles, 64 halves, and -3 at 64 becomes
			// -1.
			this.verticesX[v] = this.verticesX[v] * x / 128;
			this.verticesY[v] = this.verticesY[v] * y / 128;
			this.verticesZ[v] = this.verticesZ[v] * z / 128;
		}
	}

	public void rotate90() {
		for (int v = 0; v < this.vertexCount; ++v) {
			// (x, z) becomes (z, -x), so a vertex at x 100 moves to z -100; rotate270 undoes this.
			int x = this.verticesX[v];
			this.verticesX[v] = this.verticesZ[v];
			this.verticesZ[v] = -x;
		}
	}

	public void rotate180() {
		for (int v = 0; v < this.vertexCount; ++v) {
			// Negating x and z gives the half turn, with no temporary needed.
			this.verticesX[v] = -this.verticesX[v];
			this.verticesZ[v] = -this.verticesZ[v];
		}
	}

	public void rotate270() {
		for (int v = 0; v < this.vertexCount; ++v) {
			// (x, z) becomes (-z, x), so x 100 moves to z 100.
			int z = this.verticesZ[v];
			this.verticesZ[v] = this.verticesX[v];
			this.verticesX[v] = -z;
		}
	}

	/**
	 * Turns about the vertical axis; 2048 units per turn.
	 */
	public void rotateY(int angle) {
		// Masking wraps the angle: 2048 becomes 0 and -512 becomes 1536.
		int sin = SineTable.sinTable[angle & 2047];
		int cos = SineTable.cosTable[angle & 2047];
		for (int v = 0; v < this.vertexCount; ++v) {
			int x = this.verticesX[v];
			int z = this.verticesZ[v];
			// Both results use the old x and z held above. The >> 16 removes the fixed-point scale
			// of the table values.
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
		// Swapping corners 1 and 3 reverses the winding. New arrays are assigned rather than
		// written into, so a copy that shares indices with its source leaves the source's faces as
		// they were.
		this.indices1 = this.indices3.clone();
		this.indices3 = first.clone();
	}

	/**
	 * Vertex normals: the sum of the unit normals (length 256) of the faces around each vertex.
	 */
	public void computeNormals() {
		// Fresh arrays on each call, so repeated calls never add the face normals twice.
		this.normalX = new int[this.vertexCount];
		this.normalY = new int[this.vertexCount];
		this.normalZ = new int[this.vertexCount];
		for (int face = 0; face < this.faceCount; ++face) {
			// A degenerate face adds nothing. A vertex on three faces can end up 768 long; light
			// divides by the length, so only the direction matters.
			int[] normal = this.faceNormal(face);
			int[] corners = {this.indices1[face], this.indices2[face], this.indices3[face]};
			for (int corner : corners) {
				this.normalX[corner] += normal[0];
				this.normalY[corner] += normal[1];
				this.normalZ[corner] += normal[2];
			}
		}
		this.normalsComputed = true;
	}

	/**
	 * Outward normal of a face, 256 long (0 for a degenerate face).
	 */
	int[] faceNormal(int face) {
		int a = this.indices1[face];
		int b = this.indices2[face];
		int c = this.indices3[face];
		// Coordinates fit in 16 bits, so the differences need 17 bits and their products overflow
		// int; long keeps them exact.
		long abX = this.verticesX[b] - this.verticesX[a];
		long abY = this.verticesY[b] - this.verticesY[a];
		long abZ = this.verticesZ[b] - this.verticesZ[a];
		long acX = this.verticesX[c] - this.verticesX[a];
		long acY = this.verticesY[c] - this.verticesY[a];
		long acZ = this.verticesZ[c] - this.verticesZ[a];
		// Clockwise seen from outside, with y down, makes ac x ab point outwards.
		long x = acY * abZ - acZ * abY;
		long y = acZ * abX - acX * abZ;
		long z = acX * abY - acY * abX;
		double length = Math.sqrt((double) x * x + (double) y * y + (double) z * z);
		if (length == 0.0D) {
			return new int[3];
		}
		// Each component is scaled to a length of 256 and truncated toward zero.
		return new int[] {(int) (x * 256 / length), (int) (y * 256 / length), (int) (z * 256 / length)};
	}

	/**
	 * Lit copy of this model for drawing. Each face corner gets its colour's lightness scaled by
	 * ambient plus contrast / 8 times the cosine between its normal and the light direction
	 * (towards the light; y up is negative), over 128. A corner whose smoothed normal turns more
	 * than 60 degrees from its face's normal takes the face's normal, so hard edges stay hard.
	 */
	public Model2 light(int ambient, int contrast, int lightX, int lightY, int lightZ) {
		// Normals are rebuilt here, so vertex edits made before lighting are taken into account.
		this.computeNormals();
		Model2 lit = new Model2(this);
		// A zero light vector gives a cosine of 0 below, leaving only ambient.
		double lightLength = Math.sqrt((double) lightX * lightX + lightY * lightY + lightZ * lightZ);
		lit.colors1 = new int[this.faceCount];
		lit.colors2 = new int[this.faceCount];
		lit.colors3 = new int[this.faceCount];
		// The transparency array is shared with this model, not copied.
		lit.faceAlphas = this.faceAlphas;
		MixerChannel textures = SineTable.activeProvider;
		for (int face = 0; face < this.faceCount; ++face) {
			int hsl = this.faceColors[face] & 0xffff;
			// With no active texture provider, a textured face keeps its own colour.
			if (this.faceTextures != null && this.faceTextures[face] != -1 && textures != null) {
				hsl = textures.getAverageColor(this.faceTextures[face] & 0xffff, 0) & 0xffff;
			}
			int[] normal = this.faceNormal(face);
			int[] corners = {this.indices1[face], this.indices2[face], this.indices3[face]};
			int[] colors = new int[3];
			for (int i = 0; i < 3; ++i) {
				int v = corners[i];
				double x = this.normalX[v];
				double y = this.normalY[v];
				double z = this.normalZ[v];
				double length = Math.sqrt(x * x + y * y + z * z);
				// The face normal is 256 long, so dot / length is 256 times the cosine. A value
				// under 128 means the angle is over 60 degrees.
				if (length == 0.0D || (x * normal[0] + y * normal[1] + z * normal[2]) / length < 128.0D) {
					x = normal[0];
					y = normal[1];
					z = normal[2];
					length = 256.0D;
				}
				double cosine = lightLength == 0.0D ? 0.0D : (x * lightX + y * lightY + z * lightZ) / (length * lightLength);
				// The cast comes before the / 8, and light facing away adds nothing. Example:
				// ambient 64, contrast 768 and cosine 1 give 64 + 96 = 160, and lightness 100
				// becomes 100 * 160 >> 7 = 125.
				int intensity = ambient + (int) (contrast * Math.max(cosine, 0.0D)) / 8;
				int lightness = (hsl & 127) * intensity >> 7;
				// Hue and saturation, the top 9 bits, are kept, and lightness is held to 2..126.
				colors[i] = (hsl & 0xff80) | (lightness < 2 ? 2 : lightness > 126 ? 126 : lightness);
			}
			lit.colors1[face] = colors[0];
			lit.colors2[face] = colors[1];
			lit.colors3[face] = colors[2];
		}
		if (this.vertexLabels != null) {
			lit.vertexGroups = groups(this.vertexLabels, this.vertexCount);
		}
		if (this.faceLabels != null) {
			lit.faceGroups = groups(this.faceLabels, this.faceCount);
		}
		return lit;
	}

	/**
	 * For each label, the indices that carry it.
	 */
	static int[][] groups(int[] labels, int count) {
		int[] sizes = new int[256];
		for (int i = 0; i < count; ++i) {
			// A counting pass; the second pass reuses sizes as fill cursors. Labels {2, 0, 2} give
			// groups[0] = {1} and groups[2] = {0, 2}, and every other label gets an empty array,
			// never null.
			++sizes[labels[i]];
		}
		int[][] groups = new int[256][];
		for (int label = 0; label < 256; ++label) {
			groups[label] = new int[sizes[label]];
			sizes[label] = 0;
		}
		for (int i = 0; i < count; ++i) {
			groups[labels[i]][sizes[labels[i]]++] = i;
		}
		return groups;
	}

	/**
	 * Fits the model to the terrain under it; mode is the definition's contour setting.
	 */
	Renderable contour(int[][] heights, int x, int y, int z, boolean copy, int mode) {
		// A copy clones only the vertex arrays, so the terrain fit leaves this model's vertices
		// alone. Without copy, this model itself is changed and returned.
		Model model = copy ? new Model(this, false, true, true, true) : this;
		contourVertices(model.verticesX, model.verticesY, model.verticesZ, model.vertexCount, heights, x, y, z, mode);
		return model;
	}

	/**
	 * Moves each vertex of a model placed at fine x, height y and fine z down or up by the
	 * terrain height under it (interpolated between the tile corners) less y. Mode 0 moves every
	 * vertex fully; a positive mode moves the base fully and vertices that high above it or
	 * higher not at all, with a linear fade between.
	 */
	static void contourVertices(int[] verticesX, int[] verticesY, int[] verticesZ, int count, int[][] heights, int x, int y, int z, int mode) {
		for (int v = 0; v < count; ++v) {
			// Clamping keeps tileX + 1 inside heights: with 105 columns, fineX stops at 104 * 128
			// - 1 = 13311, which is tile 103.
			int fineX = Math.max(0, Math.min(x + verticesX[v], (heights.length - 1) * 128 - 1));
			int fineZ = Math.max(0, Math.min(z + verticesZ[v], (heights[0].length - 1) * 128 - 1));
			int tileX = fineX >> 7;
			int tileZ = fineZ >> 7;
			int offsetX = fineX & 127;
			int offsetZ = fineZ & 127;
			// Bilinear interpolation: first along x on both edges, then between the edges along z,
			// all in steps of 1/128.
			int south = heights[tileX][tileZ] * (128 - offsetX) + heights[tileX + 1][tileZ] * offsetX >> 7;
			int north = heights[tileX][tileZ + 1] * (128 - offsetX) + heights[tileX + 1][tileZ + 1] * offsetX >> 7;
			int delta = (south * (128 - offsetZ) + north * offsetZ >> 7) - y;
			if (mode > 0) {
				int lift = verticesY[v] + mode;
				// y grows downward, so lift equals mode at the base and 0 at mode units above it.
				// Example: mode 100 and a vertex at -25 give lift 75, so the vertex moves by three
				// quarters of delta; a vertex below the base moves fully.
				delta = lift <= 0 ? 0 : lift >= mode ? delta : delta * lift / mode;
			}
			verticesY[v] += delta;
		}
	}

	protected Model2 getModel(int guard) {
		// An unlit model supplies no Model2 here; drawables come from light.
		return null;
	}
}
