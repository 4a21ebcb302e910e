/*
 * Runnable that installs a downloaded content bundle: it builds the bundle's path from the
 * resource's archive version and passes it, with the update service and bundle version, to the
 * shared BundleUpgradeManager.
 */
package app.core;

import com.dradatro.android.content.rna.RnaUpdateService;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

import java.io.File;

public final class RnaContentInstaller implements Runnable {
   private final RnaUpdateService service;
   private final RelationshipResource resource;
   private final String bundleVersion;

   @Override
   public final void run() {
      BundleUpgradeManager bundleUpgradeManager = ReactNativeManager.getInstance().bundleUpgradeManager;
      // Example: archive version 7 with '/' as separator gives content.android.7/content.bundle.
      String bundlePath = "content.android." + String.valueOf(((ReactNativeArchiveAttributes)this.resource.getAttributes()).version) + File.separator + "content.bundle";
      bundleUpgradeManager.upgradeBundle(this.service, bundlePath, this.bundleVersion);
   }

   public RnaContentInstaller(RnaUpdateService service, RelationshipResource resource, String bundleVersion) {
      super();
      this.service = service;
      this.resource = resource;
      this.bundleVersion = bundleVersion;
   }
}
