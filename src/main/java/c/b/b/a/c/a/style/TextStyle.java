package c.b.b.a.c.a.style;

import app.main.StringLookup;

/**
 * Settings for how text looks.
 */
public class TextStyle {
   /** Font name. */
   private String fontName;
   /** Font family. */
   private String fontFamily;
   /** Font style. */
   private String fontStyle;
   /** Font weight. */
   private String fontWeight;
   /** Offset X. */
   private double offsetX = 0.0;
   /** Line width. */
   private double lineWidth = 1.0;
   /** Dash offset. */
   private double dashOffset = 0.0;
   /** Rotation. */
   private double rotation = 0.0;
   /** Shadow offset. */
   private double shadowOffset = 0.0;
   /** Space before. */
   private double spaceBefore = 0.0;
   /** Space after. */
   private double spaceAfter = 0.0;
   /** Scale X. */
   private double scaleX = 1.0;
   /** Skew X. */
   private double skewX = 0.0;
   /** Scale Y. */
   private double scaleY = 1.0;
   /** Skew Y. */
   private double skewY = 0.0;

   /**
    * Line width and both scales start at 1.0; every offset, spacing, skew and rotation value
    * starts at 0.0.
    */
   public TextStyle() {
      // The chained assignment gives all four font fields the same String from a single lookup, so
      // none of them starts null.
      this.fontName = this.fontFamily = this.fontStyle = this.fontWeight = StringLookup.get(1238);
   }

   public double getOffsetX() {
      return this.offsetX;
   }

   /**
    * Defaults to 1.0, unlike the offset-like values, which start at 0.0.
    */
   public double getLineWidth() {
      return this.lineWidth;
   }

   public double getDashOffset() {
      return this.dashOffset;
   }

   public String getFontName() {
      return this.fontName;
   }

   public double getRotation() {
      return this.rotation;
   }

   public void setSpaceBefore(double spaceBefore) {
      this.spaceBefore = spaceBefore;
   }

   public double getShadowOffset() {
      return this.shadowOffset;
   }

   public void setSkewX(double skewX) {
      this.skewX = skewX;
   }

   /**
    * There is no range check, so zero or negative factors are stored as given.
    */
   public void setScaleX(double scaleX) {
      this.scaleX = scaleX;
   }

   public void setSkewY(double skewY) {
      this.skewY = skewY;
   }

   /**
    * Like setScaleX, this stores the factor as given, with no range check.
    */
   public void setScaleY(double scaleY) {
      this.scaleY = scaleY;
   }

   /**
    * Defaults to 0.0, like the other skew, offset, spacing and rotation values.
    */
   public double getSkewX() {
      return this.skewX;
   }

   /**
    * Defaults to 1.0, so an untouched style multiplies by one and changes nothing.
    */
   public double getScaleX() {
      return this.scaleX;
   }

   public double getSkewY() {
      return this.skewY;
   }

   public double getScaleY() {
      return this.scaleY;
   }

   public void setOffsetX(double offsetX) {
      this.offsetX = offsetX;
   }

   public void setLineWidth(double lineWidth) {
      this.lineWidth = lineWidth;
   }

   public void setDashOffset(double dashOffset) {
      this.dashOffset = dashOffset;
   }

   public void setRotation(double rotation) {
      this.rotation = rotation;
   }

   public void setShadowOffset(double shadowOffset) {
      this.shadowOffset = shadowOffset;
   }

   public String getFontStyle() {
      return this.fontStyle;
   }

   public void setFlag(boolean flag) {
   }

   public void setSpaceAfter(double spaceAfter) {
      this.spaceAfter = spaceAfter;
   }

   public String getFontFamily() {
      return this.fontFamily;
   }

   public double getSpaceBefore() {
      return this.spaceBefore;
   }

   public String getFontWeight() {
      return this.fontWeight;
   }

   public double getSpaceAfter() {
      return this.spaceAfter;
   }

   /**
    * Stores null as given. The constructor default is only there until a setter replaces it.
    */
   public void setFontName(String fontName) {
      this.fontName = fontName;
   }

   public void setFontStyle(String fontStyle) {
      this.fontStyle = fontStyle;
   }

   public void setFontFamily(String fontFamily) {
      this.fontFamily = fontFamily;
   }

   public void setFontWeight(String fontWeight) {
      this.fontWeight = fontWeight;
   }
}
