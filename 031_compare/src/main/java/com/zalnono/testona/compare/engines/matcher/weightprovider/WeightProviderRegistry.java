package com.zalnono.testona.compare.engines.matcher.weightprovider;

import java.util.Collection;

import org.eclipse.emf.compare.match.eobject.WeightProvider;
import org.eclipse.emf.ecore.EPackage;

/**
 * A minimal WeightProvider.Registry that always returns 
 * the TestonaWeightProvider.<br>
 * Usually you would give the ability to register an arbitrary
 * number of weight-providers for different EPackages. This isn't
 * needed here.
 * 
 *  @see org.eclipse.emf.compare.match.eobject.WeightProvider.Descriptor.Registry
 *  @see com.zalnono.testona.compare.engines.matcher.weightprovider.TestonaWeightProvider
 *
 */
public class WeightProviderRegistry implements WeightProvider.Descriptor.Registry {
    
    /**
     * The only weight-provider that will/can ever be created.
     */
	   private WeightProvider testonaWeightProvider = new TestonaWeightProvider();
	   
	   /**
	     * @param ePackage The ePackage we want to WeightProvider for (Not used here)
	     * @return The TestonaWeightProvider
	     */
        public WeightProvider getHighestRankingWeightProvider(EPackage ePackage) {
            // Every package, null included, gets the same single provider instance. The argument
            // is ignored.
            return this.testonaWeightProvider;
        }
        
        // The remaining registry operations are not supported
        @Override
        public org.eclipse.emf.compare.match.eobject.WeightProvider.Descriptor put(String key, org.eclipse.emf.compare.match.eobject.WeightProvider.Descriptor descriptor) {
            // Nothing is stored, so a registered descriptor is silently dropped and null is
            // returned.
            return null;
        }

        /**
         * Nothing is held, so there is nothing to clear.
         */
        @Override
        public void clear() {
        }

        @Override
        public Collection<org.eclipse.emf.compare.match.eobject.WeightProvider.Descriptor> getDescriptors() {
            // Returns null, not an empty collection.
            return null;
        }

        @Override
        public org.eclipse.emf.compare.match.eobject.WeightProvider.Descriptor remove(String key) {
            // Nothing is held, so nothing is removed and null is returned.
            return null;
        }
    
        @Override
        public Collection<WeightProvider> getWeightProviders(EPackage ePackage) {
            // Returns null, not an empty collection, even though getHighestRankingWeightProvider
            // returns a provider.
            return null;
        }
    
}
