/**
 * Static helper that draws a minimap marker either as a rotated edge arrow or through
 * IsaacRandom.drawMinimapMarker, chosen by the squared length of arrowSize and offsetX.
 */
public final class MapUtil {
	MapUtil() throws Throwable {
		throw new Error();
	}

	static final void drawMinimapMarker(int miniX, int miniY, int arrowSize, int offsetX, Sprite2 mapIcon, ClickArea delay, int isSafelisted) {
		// 4225 is 65 squared and 90000 is 300 squared, so the arrow band covers lengths strictly
		// between 65 and 300.
		int distLen = arrowSize * arrowSize + offsetX * offsetX;
		// markers in this distance band are shown as a rotated arrow
		if (distLen > 4225 && distLen < 90000) {
			int angle = ((client.minimapRotation * 1494142579) + (client.cameraYaw * 1492575139) & 2047);
			int sin = SineTable.sinTable[angle];
			int cos = SineTable.cosTable[angle];
			sin = (sin * 256) / (256 + 1325896879 * client.minimapZoom);
			cos = (cos * 256) / (256 + 1325896879 * client.minimapZoom);
			int rotatedX = (offsetX * sin + arrowSize * cos) >> 16;
			int rotatedY = (offsetX * cos - arrowSize * sin) >> 16;
			double mapRotation = Math.atan2(rotatedX, rotatedY);
			// The arrow sits on an ellipse of radii 63 and 57 about (miniX + 94, miniY + 83), then
			// drawX shifts left by 6 and drawY up by 20.
			int rX = (int) (Math.sin(mapRotation) * 63.0);
			int rY = (int) (Math.cos(mapRotation) * 57.0);
			int drawX = rX + (94 + miniX) + 4 - 10;
			int drawY = miniY + 83 - rY - 20;
			Overlay.mapEdge.drawRotated(drawX, drawY, 20, 20, 15, 15, mapRotation, 256);
		} else {
			IsaacRandom.drawMinimapMarker(miniX, miniY, arrowSize, offsetX, mapIcon, delay, 495096546);
		}
	}
}
