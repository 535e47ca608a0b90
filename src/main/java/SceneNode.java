/**
 * Abstract sample source whose writeSamples calls fillSamples while enabled and otherwise passes
 * only the count to skipSamples; enabled is volatile, so another thread may toggle it between
 * calls.
 */
public abstract class SceneNode extends Node2 {
   volatile boolean enabled = true;
   BaseNode nextSource;
   int position;
   SceneNode parent;

   final void writeSamples(int[] buffer, int offset, int count) {
      if (this.enabled) {
         this.fillSamples(buffer, offset, count);
      } else {
         this.skipSamples(count);
      }
   }

   protected abstract void skipSamples(int count);

   int getMaxValue() {
      return 255;
   }

   protected abstract SceneNode copyFrom();

   protected abstract int size();

   protected abstract SceneNode duplicate();

   protected abstract void fillSamples(int[] target, int offset, int count);

   protected SceneNode() {
   }
}
