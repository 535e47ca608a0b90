/*
 * Exercises model decoding, lighting, software drawing, animation frames and mouse picking. Models
 * come from archive 7 of Content.build() or from triangle, which writes a one-face model file by
 * hand. decode or load gives a Model, light turns it into a Model2 with per-face colours, and draw
 * or Rasterizer2.draw write into the pixel array bound by surface. Rasterizer and SineTable state
 * is static, so surface must run before any drawing, and palette sets the brightness once before
 * any test reads colorPalette.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.Content;
import server.DataSet;

/**
 * Models: decoding a stand-in model file, lighting, drawing through the software rasterizer,
 * animation frames and mouse picking in the scene.
 */
class ModelTest {

	@BeforeAll
	static void palette() {
		SineTable.setBrightness(0.8D);
	}

	/** A model file of one face (vertices a, b, c; colour hsl) with the given flags and extra bytes. */
	static byte[] triangle(int[] a, int[] b, int[] c, int hsl, int flags, int... extra) {
		// Worked layout: vertex count 3, face count 1, one flags byte, nine coordinates, vertex
		// indices 0, 1, 2 and the colour. Every value except the flags is a big-endian 16-bit
		// number, and the extra bytes are appended last.
		int[] values = {3, 1, flags, a[0], a[1], a[2], b[0], b[1], b[2], c[0], c[1], c[2], 0, 1, 2, hsl};
		// Fifteen 2-byte values plus the single flags byte make 31 bytes, before the extras.
		byte[] data = new byte[values.length * 2 - 1 + extra.length];
		int offset = 0;
		for (int i = 0; i < values.length; i++) {
			if (i == 2) {
				data[offset++] = (byte) values[i];
				continue;
			}
			// Negative coordinates rely on two's-complement truncation: -20 is written as 0xFF,
			// 0xEC.
			data[offset++] = (byte) (values[i] >> 8);
			data[offset++] = (byte) values[i];
		}
		for (int value : extra) {
			data[offset++] = (byte) value;
		}
		return data;
	}

	/** A 100x100 surface with the projection centre in its middle, 1 pixel per unit at depth 512. */
	static int[] surface() {
		int[] pixels = new int[100 * 100];
		Rasterizer.bind(pixels, 100, 100);
		SineTable.setClip();
		SineTable.zoom = 512;
		return pixels;
	}

	@Test
	void decodesTheStandInWall() {
		DataSet data = Content.build();
		ByteArray models = archive(data, 7);
		// File 1 must be loaded into the archive before Model.load can decode it.
		models.load(null, 1, data.get(7, 1), false, 0);
		Model wall = Model.load(models, 1, 0);
		assertEquals(8, wall.vertexCount);
		assertEquals(12, wall.faceCount);
		assertArrayEquals(new int[] {-64, -52, -64, -52, -64, -52, -64, -52}, wall.verticesX);
		assertEquals(-240, wall.verticesY[0]);
		assertEquals(70, wall.faceColors[0]);
		// Every face is wound outwards: its normal points away from the box's centre.
		for (int face = 0; face < wall.faceCount; face++) {
			int[] normal = wall.faceNormal(face);
			int v = wall.indices1[face];
			// The box's centre is x = -58, y = -120, z = 0. Doubling avoids halves: 2x + 116 is
			// 2(x + 58). A positive dot product of the normal with the vertex's offset from the
			// centre means the face points outwards.
			long away = (long) normal[0] * (2 * wall.verticesX[v] + 116) + (long) normal[1] * (2 * wall.verticesY[v] + 240)
					+ (long) normal[2] * 2 * wall.verticesZ[v];
			assertTrue(away > 0, "face " + face);
		}
		// Lit from above, the top is brighter than the bottom.
		Model2 lit = wall.light(64, 768, -50, -10, -50);
		int top = -1;
		int bottom = -1;
		for (int face = 0; face < wall.faceCount; face++) {
			int[] normal = wall.faceNormal(face);
			// y grows downwards (the top is at -240), so a negative y normal marks the top face.
			if (normal[1] < 0) {
				top = face;
			} else if (normal[1] > 0) {
				bottom = face;
			}
		}
		// Only the low 7 bits of each lit colour are compared, as the brightness.
		assertTrue((lit.colors1[top] & 127) > (lit.colors1[bottom] & 127));
	}

	@Test
	void drawsAFaceTowardsTheEye() {
		int[] pixels = surface();
		Model model = Model.decode(triangle(new int[] {-20, -20, 0}, new int[] {20, -20, 0}, new int[] {0, 20, 0}, 70, 0));
		Model2 lit = model.light(128, 0, 0, 0, -1);
		// At depth 512 one unit is one pixel, so the corners land at (30,30), (70,30) and (50,70).
		lit.draw(0, 0, 0, 0, 0, 0, 512);
		int rgb = SineTable.colorPalette[lit.colors1[0]];
		assertNotEquals(0, rgb);
		// (50,45) is inside the triangle and (32,31) is just inside its left corner. (10,10),
		// (50,75) below the apex, and (35,50) left of the edge (which is at x = 40 on that row)
		// stay empty.
		assertEquals(rgb, pixels[45 * 100 + 50]);
		assertEquals(rgb, pixels[31 * 100 + 32]);
		assertEquals(0, pixels[10 * 100 + 10]);
		assertEquals(0, pixels[75 * 100 + 50]);
		assertEquals(0, pixels[50 * 100 + 35]);
		// Farther away it is drawn smaller: at depth 1024, 10 units from the centre.
		java.util.Arrays.fill(pixels, 0);
		lit.draw(0, 0, 0, 0, 0, 0, 1024);
		// At depth 1024 the top edge is 10 pixels above the centre, at row 40, so row 42 is drawn
		// and row 38 is not.
		assertEquals(rgb, pixels[42 * 100 + 50]);
		assertEquals(0, pixels[38 * 100 + 50]);
		// Turned half a turn, the face looks away and is not drawn.
		java.util.Arrays.fill(pixels, 0);
		lit.draw(0, 1024, 0, 0, 0, 0, 512);
		assertEquals(0, pixels[45 * 100 + 50]);
	}

	@Test
	void transparentFacesBlend() {
		int[] pixels = surface();
		java.util.Arrays.fill(pixels, 0xff0000);
		// Flags 2 add a per-face alpha byte. 255 leaves the red background untouched, while 128
		// mixes the face colour in.
		Model model = Model.decode(triangle(new int[] {-20, -20, 0}, new int[] {20, -20, 0}, new int[] {0, 20, 0}, 127, 2, 255));
		model.light(128, 0, 0, 0, -1).draw(0, 0, 0, 0, 0, 0, 512);
		assertEquals(0xff0000, pixels[45 * 100 + 50]);
		model.faceAlphas[0] = (byte) 128;
		model.light(128, 0, 0, 0, -1).draw(0, 0, 0, 0, 0, 0, 512);
		int blended = pixels[45 * 100 + 50];
		// A blend keeps red above blue with some blue present, unlike either colour alone.
		assertTrue((blended >> 16) > (blended & 255) && (blended & 255) > 0, Integer.toHexString(blended));
	}

	/** A client archive holding archive id of the data set. */
	static ByteArray archive(DataSet data, int id) {
		// The reference table for the id is loaded from archive 255 first, then group 0 of the
		// archive itself.
		ByteArray archive = new ByteArray(null, new EntityPool("127.0.0.1"), id, false, false, false);
		archive.load(null, 0, data.get(255, id), false, 0);
		archive.load(null, 0, data.get(id, 0), false, 0);
		return archive;
	}

	@Test
	void framesMoveTheLabelledVertices() {
		// Vertex labels 0, 1, 1; a skeleton (group 0 of the base archive) of one move transform
		// over label 1; frame 0 moves it by 5, -20, 0.
		Model model = Model.decode(triangle(new int[] {0, 0, 0}, new int[] {10, 0, 0}, new int[] {0, 10, 0}, 70, 4, 0, 1, 1));
		DataSet data = new DataSet();
		// Worked example: only vertices 1 and 2 have label 1, so (10,0) becomes (15,-20) and
		// (0,10) becomes (5,-10), while vertex 0 stays still.
		data.archive(0).group(0, null).file(0, null, new byte[] {0, 0, 1, 0, 0, 5, -1, -20, 0, 0});
		data.archive(1).group(0, null).file(0, null, new byte[] {1, 1, 1, 1});
		ObjectTypeTable table = new ObjectTypeTable(archive(data, 0), archive(data, 1), 0, false);
		assertEquals(false, table.isVisible(0, 0));
		Model2 lit = model.light(64, 768, -50, -10, -50);
		// copy(true) gives the frame its own vertex arrays, so lit keeps its original positions,
		// as the last assertion checks.
		Model2 moved = lit.copy(true);
		moved.applyFrame(table, 0);
		assertArrayEquals(new int[] {0, 15, 5}, moved.verticesX);
		assertArrayEquals(new int[] {0, -20, -10}, moved.verticesY);
		assertArrayEquals(new int[] {0, 10, 0}, lit.verticesX);
	}

	@Test
	void sceneRecordsTheTagUnderTheMouse() {
		surface();
		// The scene has one level of 8 by 8 tiles with a flat 9 by 9 height grid.
		Rasterizer2 scene = new Rasterizer2(1, 8, 8, new int[1][9][9]);
		Model box = Model.decode(triangle(new int[] {-40, -80, 0}, new int[] {40, -80, 0}, new int[] {0, 0, 0}, 70, 0));
		// Camera 512 south of the model, level with its middle, looking north.
		scene.addEntity(0, 256, 256 + 512, 0, 60, box.light(64, 768, -50, -10, -50), 0, 12345, false);
		// Tags are recorded only while mouseInViewport is set, and entityCount is reset before
		// each draw.
		Model2.mouseInViewport = true;
		Model2.entityCount = 0;
		Model2.mouseX = 50;
		Model2.mouseY = 30;
		// The pointer at (50,30) lies on the model, so its tag 12345 is recorded; at (5,30) it
		// misses and nothing is.
		scene.draw(256, -40, 256, 0, 0, 0);
		assertEquals(1, Model2.entityCount);
		assertEquals(12345, Model2.entityTags[0]);
		Model2.entityCount = 0;
		Model2.mouseX = 5;
		scene.draw(256, -40, 256, 0, 0, 0);
		assertEquals(0, Model2.entityCount);
		Model2.mouseInViewport = false;
	}
}
