/*
 * Attributes payload that carries a second map of mapped values alongside the attribute map handed
 * to CrmAttributes.
 */
package app.core;

import java.util.Map;

public final class CrmMappedAttributes extends CrmAttributes {
   final Map mappedValues;

   public CrmMappedAttributes(Map mappedValues, Map originalAttributes) {
      super(originalAttributes);
      this.mappedValues = mappedValues;
   }
}
