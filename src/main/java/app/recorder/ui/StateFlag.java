/*
 * Plain mutable holder that pairs an int count with an enabled flag.
 */
package app.recorder.ui;

public class StateFlag {
   public int count;
   public boolean enabled = false;

   public StateFlag(int count, boolean enabled) {
      this.count = count;
      this.enabled = enabled;
   }
}
