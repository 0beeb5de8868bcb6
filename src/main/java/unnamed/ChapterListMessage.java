/*
 * Holds a list of chapter entries as a lite protobuf-style message. A shared default instance is
 * registered with the base class when the class loads. dynamicMethod answers the base class's
 * numbered requests, and the getters expose the items list.
 */
package unnamed;

import java.util.List;

public final class ChapterListMessage extends LiteMessageBase {
   private static final ChapterListMessage DEFAULT_INSTANCE = new ChapterListMessage();
   private ProtobufList items;

   static {
      LiteMessageBase.registerDefaultInstance(ChapterListMessage.class, ChapterListMessage.DEFAULT_INSTANCE);
   }

   public ChapterListMessage() {
      // Starts with the shared empty list, so getItemsCount returns 0 until the items are
      // replaced.
      this.items = ProtobufArrayList.EMPTY_LIST;
   }

   @Override  // unnamed.LiteMessageBase
   public final Object dynamicMethod(int v) {
      // Request codes are shifted by one. Code 1 gives the initialized flag 1, 3 the message info
      // naming ChapterListItem as the element type, 4 a new message, 5 a builder and 6 the default
      // instance. Code 2 and any other code give null.
      switch(v - 1) {
      case 0: {
         return (byte)1;
      }
      case 1: {
         return null;
      }
      case 2: {
         return new RawMessageInfo(ChapterListMessage.DEFAULT_INSTANCE, "", new Object[]{"", ChapterListItem.class});
      }
      case 3: {
         return new ChapterListMessage();
      }
      case 4: {
         return new MessageBuilder((BuilderParent)null, 5, (ConstructorMarker)null);
      }
      case 5: {
         return ChapterListMessage.DEFAULT_INSTANCE;
      }
      default: {
         return null;
      }
      }
   }

   public static ChapterListMessage getDefaultInstance() {
      return ChapterListMessage.DEFAULT_INSTANCE;
   }

   public static ChapterListMessage getInstance() {
      return ChapterListMessage.DEFAULT_INSTANCE;
   }

   public final int getItemsCount() {
      return this.items.size();
   }

   public final List getItemsList() {
      return this.items;
   }
}
