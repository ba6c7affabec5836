package c.b.b.a.c.a.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts disabled, with a depth of 10 and a limit of 1000. The setters store any value, including
 * zero or negative, without checks.
 */
public class TransformStack {
   private boolean enabled = false;
   private int maxDepth = 10;
   private int limit = 1000;
   private List<Matrix2x2> items = new ArrayList<>();

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setMaxDepth(int maxDepth) {
      this.maxDepth = maxDepth;
   }

   public int getMaxDepth() {
      return this.maxDepth;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public int getLimit() {
      return this.limit;
   }

   /**
    * Returns the live list, so changes made by callers affect this stack directly.
    */
   public List<Matrix2x2> getItems() {
      return this.items;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }
}
