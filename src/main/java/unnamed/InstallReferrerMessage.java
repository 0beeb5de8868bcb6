/*
 * A lite protobuf-style message holding a referrer string, a timestamp and an int bit field. A
 * shared default instance is registered when the class loads, and dynamicMethod answers the base
 * class's numbered requests.
 */
package unnamed;

public final class InstallReferrerMessage extends LiteMessageBase {
   private static final InstallReferrerMessage DEFAULT_INSTANCE = new InstallReferrerMessage();
   private int bitField;
   private long installTimestamp;
   private String referrer;

   static {
      LiteMessageBase.registerDefaultInstance(InstallReferrerMessage.class, InstallReferrerMessage.DEFAULT_INSTANCE);
   }

   public InstallReferrerMessage() {
      // The referrer starts as an empty string rather than null. The timestamp and bit field start
      // at 0.
      this.referrer = "";
   }

   @Override  // unnamed.LiteMessageBase
   public final Object dynamicMethod(int v) {
      // Codes are shifted by one. 1 gives the initialized flag, 3 the message info, 4 a new
      // message, 5 a builder and 6 the default instance; 2 and any other code give null.
      switch(v - 1) {
      case 0: {
         return (byte)1;
      }
      case 1: {
         return null;
      }
      case 2: {
         return new RawMessageInfo(InstallReferrerMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
      }
      case 3: {
         return new InstallReferrerMessage();
      }
      case 4: {
         return new InstallReferrerMessageBuilder();
      }
      case 5: {
         return InstallReferrerMessage.DEFAULT_INSTANCE;
      }
      default: {
         return null;
      }
      }
   }

   public static InstallReferrerMessage getDefaultInstance() {
      return InstallReferrerMessage.DEFAULT_INSTANCE;
   }
}
