package c.b.b.a.c.a.geometry;

/**
 * A plain 2x2 matrix of doubles. Every entry starts at 0.0, so a new instance is the zero matrix,
 * not the identity.
 */
public class Matrix2x2 {
   private double m00;
   private double m10;
   private double m01;
   private double m11;

   public double getM11() {
      return this.m11;
   }

   public double getM00() {
      return this.m00;
   }

   public double getM01() {
      return this.m01;
   }

   public double getM10() {
      return this.m10;
   }

   public void setM11(double value) {
      this.m11 = value;
   }

   public void setM00(double value) {
      this.m00 = value;
   }

   public void setM01(double value) {
      this.m01 = value;
   }

   public void setM10(double value) {
      this.m10 = value;
   }

   public double m00() {
      return getM00();
   }

   public double m01() {
      return getM01();
   }

   public double m10() {
      return getM10();
   }

   public double m11() {
      return getM11();
   }
}
