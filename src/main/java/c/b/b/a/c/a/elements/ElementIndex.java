package c.b.b.a.c.a.elements;

import java.util.ArrayList;
import java.util.List;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

/**
 * Records, for each node kind, a position in elements. Every index starts at -1.
 */
public class ElementIndex extends ActivationSession {
   private int rectIndex = -1;
   private int selectedIndex = -1;
   private int clipIndex = -1;
   private int groupIndex = -1;
   private int pathIndex = -1;
   private int maskIndex = -1;
   private int tableIndex = -1;
   private int lineIndex = -1;
   private int shapeIndex = -1;
   private int chartIndex = -1;
   private int imageIndex = -1;
   private int textIndex = -1;
   private boolean visible = false;
   /**
    * Holds Object, so typed getters rely on callers placing the right node kind at each index.
    */
   private List<Object> elements = new ArrayList<>();

   public ElementIndex() {
      super(StringLookup.get(4292), StringLookup.get(4292));
   }

   /**
    * Plain list lookup: an index of -1, or one past the end, throws IndexOutOfBoundsException.
    */
   private Object nodeAt(int index) {
      return this.elements.get(index);
   }

   public void reserve(int value) {
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   /**
    * Stores the index without checking it against elements. A bad value only fails when the
    * matching getter runs.
    */
   public void setRectIndex(int index) {
      this.rectIndex = index;
   }

   public void setLineIndex(int index) {
      this.lineIndex = index;
   }

   public void setPathIndex(int index) {
      this.pathIndex = index;
   }

   /**
    * The cast throws ClassCastException if the slot holds another node kind. A null slot returns
    * null.
    */
   public RectNode getRect() {
      return (RectNode)this.nodeAt(this.rectIndex);
   }

   public int getRectIndex() {
      return this.rectIndex;
   }

   public LineNode getLine() {
      return (LineNode)this.nodeAt(this.lineIndex);
   }

   public PathNode getPath() {
      return (PathNode)this.nodeAt(this.pathIndex);
   }

   public TextNode getText() {
      return (TextNode)this.nodeAt(this.textIndex);
   }

   public void setMaskIndex(int index) {
      this.maskIndex = index;
   }

   public ImageNode getImage() {
      return (ImageNode)this.nodeAt(this.imageIndex);
   }

   public void setChartIndex(int index) {
      this.chartIndex = index;
   }

   public ShapeNode getShape() {
      return (ShapeNode)this.nodeAt(this.shapeIndex);
   }

   public ClipNode getClip() {
      return (ClipNode)this.nodeAt(this.clipIndex);
   }

   public MaskNode getMask() {
      return (MaskNode)this.nodeAt(this.maskIndex);
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   public ChartNode getChart() {
      return (ChartNode)this.nodeAt(this.chartIndex);
   }

   public int getChartIndex() {
      return this.chartIndex;
   }

   public TableNode getTable() {
      return (TableNode)this.nodeAt(this.tableIndex);
   }

   /**
    * Returns the live list. Removing or reordering entries shifts what every stored index points
    * to.
    */
   public List<Object> getElements() {
      return this.elements;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public void setTextIndex(int index) {
      this.textIndex = index;
   }

   public void setImageIndex(int index) {
      this.imageIndex = index;
   }

   public void setShapeIndex(int index) {
      this.shapeIndex = index;
   }

   public void setGroupIndex(int index) {
      this.groupIndex = index;
   }

   public void setClipIndex(int index) {
      this.clipIndex = index;
   }

   public int getTextIndex() {
      return this.textIndex;
   }

   public void setSelectedIndex(int index) {
      this.selectedIndex = index;
   }

   public int getImageIndex() {
      return this.imageIndex;
   }

   public void setTableIndex(int index) {
      this.tableIndex = index;
   }

   public GroupNode getGroup() {
      return (GroupNode)this.nodeAt(this.groupIndex);
   }

   public List<Object> getEntries() {
      return getElements();
   }

   public List<Object> getChoices() {
      return getElements();
   }

   public List<Object> getActiveEntries() {
      return getElements();
   }

   public boolean getBadge() {
      return isVisible();
   }

   public MaskNode getAboutPage() {
      return getMask();
   }

   public PathNode getMessagePage() {
      return getPath();
   }

   public RectNode getSecurityPage() {
      return getRect();
   }

   public GroupNode getSettingsPage() {
      return getGroup();
   }

   public GroupNode getAlternateSettingsPage() {
      return getGroup();
   }

   public ClipNode getRequestSession() {
      return getClip();
   }

   public ClipNode getPendingMessage() {
      return getClip();
   }

   public ChartNode getNetworkPage() {
      return getChart();
   }

   public TableNode getHelpPage() {
      return getTable();
   }

   public LineNode getMainSession() {
      return getLine();
   }

   public LineNode getExpiryPage() {
      return getLine();
   }

   public ShapeNode getLogPage() {
      return getShape();
   }

   public ImageNode getPrimarySession() {
      return getImage();
   }

   public ImageNode getVisibleSession() {
      return getImage();
   }

   public TextNode getSecondarySession() {
      return getText();
   }

   public TextNode getHiddenSession() {
      return getText();
   }

   public int getPrimaryIndex() {
      return getImageIndex();
   }

   public int getTokenIndex() {
      return getImageIndex();
   }

   public int getSecondaryIndex() {
      return getTextIndex();
   }

   public int getChannelIndex() {
      return getTextIndex();
   }

   public int getFallbackIndex() {
      return getChartIndex();
   }
}
