/*
 * Wraps a Java Class as a ClassProvider. Equality and hashing are delegated to the wrapped class,
 * so two wrappers of the same class compare equal and hash alike.
 */
package unnamed;

public final class ClassReference implements ClassProvider {
   public final Class jClass;

   public ClassReference(Class jClass) {
      this.jClass = jClass;
   }

   @Override
   public final Class getJClass() {
      return this.jClass;
   }

   @Override
   public final boolean equals(Object x) {
      boolean result;
      if (x instanceof ClassReference) {
         Class ownerClass = ((ClassReference)x).jClass;
         if (this.jClass.equals(ownerClass)) {
            result = true;
            return result;
         }
      }

      result = false;
      return result;
   }

   @Override
   public final int hashCode() {
      return this.jClass.hashCode();
   }

   @Override
   public final String toString() {
      return this.jClass.toString() + " (Kotlin reflection is not available)";
   }
}
