/*
 * Singleton entry point that routes CRM work to the configured providers. initialize must run
 * first: it keeps the context, installs a one-element provider list, initializes each provider,
 * starts login handling driven by session preferences and logs the stored user in. The send
 * methods wrap each payload in a Function1 block and pass it, with a provider-type filter, to
 * dispatch, which invokes the block once per matching provider. Until initialize sets the list,
 * dispatch only logs that the block was skipped.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Application;
import android.content.Context;

import app.core.CrmProvider.CrmProviderType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public enum CrmManager {
   INSTANCE;

   /**
    * Null until initialize runs; dispatch, trackScreen and findFirstInbox treat null as CRM not
    * enabled.
    */
   private List<? extends CrmProvider> providers;
   /**
    * Screens that trackScreen may tag; null lets every non-empty screen name through.
    */
   private Set<String> whitelist;
   private Context context;

   public final void initialize(Application application, CrmConfig crmConfig) {
      Intrinsics.checkParameterIsNotNull(application, "app");
      Intrinsics.checkParameterIsNotNull(crmConfig, "crmConfig");

      this.context = application;
      // The provider list holds exactly one provider here, so every filter below can match at most
      // that one.
      List singleProvider = Collections.singletonList(new PushwooshCrmProvider());
      Intrinsics.checkExpressionValueIsNotNull(singleProvider, "java.util.Collections.singletonList(element)");
      this.providers = singleProvider;
      List<? extends CrmProvider> providerList = this.providers;
      if (providerList == null) {
         Intrinsics.throwUninitializedPropertyAccessException("providers");
      }
      Iterator iterator = providerList.iterator();

      CrmProvider provider;
      String message;
      while(iterator.hasNext()) {
         // Providers are initialized in list order before any login or dispatch, since the uidt
         // setter below calls into them.
         provider = (CrmProvider)iterator.next();
         provider.initialize(application);
         message = "Initialize " + provider;
         Logger.withTag("CrmManager").d(message);
      }

      message = "CrmManager initialized";
      Logger.withTag("CrmManager").d(message);

      CrmLoginHandler crmLoginHandler = new CrmLoginHandler(application, this);
      String loginMessage = "CrmManager automatic login handling is active.";
      Logger.withTag("CrmLoginHandler").d(loginMessage);
      SessionPreferences sessionPreferences = SessionPreferences.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(sessionPreferences, "User.get()");
      // Updates from the session preferences' int cache go to a UserStatusListener bound to the
      // login handler, which keeps the subscription.
      crmLoginHandler.subscriptions.add(sessionPreferences.intCache.asObservable().subscribe(new UserStatusListener(crmLoginHandler)));
      CrmManager crmManager = crmLoginHandler.crmManager;
      String uidt = SessionPreferences.getInstance().uidt.get();
      Intrinsics.checkExpressionValueIsNotNull(uidt, "User.get().uidt.get()");
      Intrinsics.checkParameterIsNotNull(uidt, "userIdForTracking");
      // Logs the stored uidt into every provider; CrmUidtSetter blocks until each login ends, so
      // initialize does not return before then and a failed login surfaces here.
      crmManager.dispatch(new CrmProviderType[]{CrmProviderType.All}, new CrmUidtSetter(uidt));
   }

   public final void sendAttributes(CrmAttributes attributes) {
      Intrinsics.checkParameterIsNotNull(attributes, "attributes");
      // An empty attributes collection is logged and dropped, so no provider receives an empty
      // update.
      if(attributes.attributes.isEmpty()) {
         Logger.withTag("CrmManager").d("Attributes are empty and will be ignored");
      } else {
         CrmProviderType[] allProviders = new CrmProviderType[]{CrmProviderType.All};
         this.dispatch(allProviders, new CrmAttributesSendBlock(attributes));
      }
   }

   /**
    * Sends one event only to the single provider type named in this filter, not to All.
    */
   public static void sendEvent(CrmManager crmManager, CrmAnalyticsEvent event) {
      crmManager.dispatchEvent(event, new CrmProviderType[]{CrmProviderType.PUSHWOOSH});
   }

   private void dispatchEvent(CrmAnalyticsEvent event, CrmProviderType... filters) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      Intrinsics.checkParameterIsNotNull(filters, "filters");
      // Wraps the event in a send block; dispatch runs it once for each provider that matches any
      // filter entry.
      this.dispatch(Arrays.copyOf(filters, filters.length), new CrmEventSendBlock(event));
   }

   public static void sendEvents(CrmManager crmManager, CrmPayload[] events) {
      crmManager.dispatchEvents(events, CrmProviderType.PUSHWOOSH);
   }

   public final void dispatchEvents(CrmPayload[] events, CrmProviderType filter) {
      Intrinsics.checkParameterIsNotNull(events, "events");
      Intrinsics.checkParameterIsNotNull(filter, "filter");
      // The whole batch goes to each provider of the given type as one merged job; see
      // CrmEventDispatchBlock.
      this.dispatch(new CrmProviderType[]{filter}, new CrmEventDispatchBlock(events));
   }

   public static void trackScreen(CrmManager crmManager, String screenName) {
      CrmProviderType[] filter = new CrmProviderType[]{CrmProviderType.PUSHWOOSH};
      Intrinsics.checkParameterIsNotNull(screenName, "screenName");
      Intrinsics.checkParameterIsNotNull(filter, "filter");
      // Checks run in order: not initialized, then empty name, then whitelist; only a screen
      // passing all three is sent as a ScreenOpenEvent.
      if(crmManager.providers == null) {
         String notInitializedMessage = "CRM is not initialized! Screen with name " + screenName + " won't be tagged...";
         Logger.withTag("CrmManager").w(notInitializedMessage);
      } else {
         CharSequence name = screenName;
         // A null name already fails the parameter check above, so in practice this test catches a
         // zero-length name.
         if(name == null || name.length() == 0) {
            Logger.withTag("CrmManager").e("Empty screen name passed! Screen open event won't be sent...");
            return;
         }

         Set whitelist = crmManager.whitelist;
         if(whitelist == null || whitelist.contains(screenName)) {
            String taggingMessage = "Tagging screen: " + screenName;
            Logger.withTag("CrmManager").d(taggingMessage);
            crmManager.dispatchEvent(new ScreenOpenEvent(screenName), Arrays.copyOf(filter, filter.length));
            return;
         }

         String notWhitelistedMessage = "Screen with name '" + screenName + "' is not on the whitelist. It won't be tagged...";
         Logger.withTag("CrmManager").w(notWhitelistedMessage);
      }
   }

   /**
    * Runs an arbitrary provider block against all providers.
    */
   static void dispatchBlock(CrmManager crmManager, Function1 block) {
      CrmProviderType[] allProviders = new CrmProviderType[]{CrmProviderType.All};
      crmManager.dispatch(allProviders, block);
   }

   /**
    * A provider matches when any filter entry is All or names a provider class equal to the
    * provider's exact runtime class, so subclasses do not match. Example: filter {All} selects
    * every provider, while an empty filter selects none. Matching providers are collected first,
    * then the block runs on each in list order on the caller's thread.
    */
   private final void dispatch(CrmProviderType[] filter, Function1<? super CrmProvider, Unit> block) {
      if(this.providers != null) {
         List<? extends CrmProvider> providerList = this.providers;
         if (providerList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("providers");
         }
         Iterable providerIterable = providerList;
         Collection matchingProviders = new ArrayList();
         Iterator providerIterator = providerIterable.iterator();

         while(providerIterator.hasNext()) {
            CrmProvider provider = (CrmProvider)providerIterator.next();
            int filterCount = filter.length;
            int index = 0;

            boolean matches;
            while(true) {
               if(index >= filterCount) {
                  matches = false;
                  break;
               }

               CrmProviderType type = filter[index];
               if(Intrinsics.areEqual(type, CrmProviderType.All) || Intrinsics.areEqual(type.providerClass, provider.getClass())) {
                  matches = true;
                  break;
               }

               ++index;
            }

            if(matches) {
               matchingProviders.add(provider);
            }
         }

         Iterable matchingIterable = matchingProviders;
         Iterator matchingIterator = matchingIterable.iterator();

         while(matchingIterator.hasNext()) {
            CrmProvider provider = (CrmProvider)matchingIterator.next();
            block.invoke(provider);
         }

      } else {
         // Logs the block's class name without package or inner-class suffix: for app.core.Foo$1,
         // substringAfterLast('.') gives Foo$1 and substringBefore('$') gives Foo; a name with no
         // '$' stays whole.
         StringBuilder builder = (new StringBuilder()).append("CRM is not enabled! ");
         String blockClassName = block.getClass().getName();
         Intrinsics.checkExpressionValueIsNotNull(blockClassName, "block.javaClass.name");
         Intrinsics.checkParameterIsNotNull(blockClassName, "$receiver");
         String trimmedName = StringsKt.substringAfterLast(blockClassName, '.', blockClassName);
         String message = builder.append(StringsKt.substringBefore(trimmedName, '$', trimmedName)).append(" won't be executed...").toString();
         Logger.withTag("CrmManager").d(message);
      }
   }

   /**
    * Returns the inbox of the first provider, in list order, whose getInbox is non-null; null when
    * CRM is not initialized or no provider has one.
    */
   public final EngageSession findFirstInbox() {
      if(this.providers == null) {
         return null;
      } else {
         List<? extends CrmProvider> providerList = this.providers;
         if (providerList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("providers");
         }
         Iterable providerIterable = providerList;
         Collection providersWithInbox = new ArrayList();
         Iterator iterator = providerIterable.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            CrmProvider provider = (CrmProvider)element;
            if(provider.getInbox() != null) {
               providersWithInbox.add(element);
            }
         }

         CrmProvider firstProvider = (CrmProvider)CollectionsKt.firstOrNull((List)providersWithInbox);
         return firstProvider == null ? null : firstProvider.getInbox();
      }
   }
}
