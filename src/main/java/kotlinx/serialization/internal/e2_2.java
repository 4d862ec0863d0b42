package kotlinx.serialization.internal;

@kotlin.PublishedApi
public abstract class e2_2<Array> {
   // Default-argument bridge: without an explicit capacity, grows to one past the current position.
   public static void c(e2_2 builder, int requiredCapacity, int mask, Object handler) {
      // A non-null handler marks a super call with defaults, which is rejected.
      if (handler != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
      }
      // Bit 1 set means the capacity was omitted: with d() returning 4, b receives 5.
      builder.b((mask & 1) != 0 ? builder.d() + 1 : requiredCapacity);
   }

   public abstract int d();

   public abstract Array a();

   public abstract void b(int requiredCapacity);
}
