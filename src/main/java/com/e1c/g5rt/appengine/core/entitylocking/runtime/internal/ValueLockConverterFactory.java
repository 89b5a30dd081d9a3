/*
 * Builds a ValueComparatorImpl from a value converter for IG5Type and a DbOrderComparator. get()
 * resolves the converter provider, then the comparator provider, and delegates to the static
 * provide method, which constructs a new ValueComparatorImpl per call. The constructor itself only
 * stores the providers.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal;

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5rt.types.IG5Type;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ValueLockConverterFactory implements Factory<ValueComparatorImpl> {
  private final Provider<BaseValueConverter<IG5Type>> valueConverterProvider;

  /**
   * Expects the same DbOrderComparator type that EntityLockTypeMapperFactory builds; whether one
   * instance is reused depends on how this provider is bound.
   */
  private final Provider<DbOrderComparator> dbOrderComparatorProvider;

  public ValueLockConverterFactory(Provider<BaseValueConverter<IG5Type>> valueConverterProvider,
      Provider<DbOrderComparator> dbOrderComparatorProvider) {
    this.valueConverterProvider = valueConverterProvider;
    this.dbOrderComparatorProvider = dbOrderComparatorProvider;
  }

  @Override
  public ValueComparatorImpl get() {
    return provide(valueConverterProvider.get(), dbOrderComparatorProvider.get());
  }

  public static ValueLockConverterFactory create(
      Provider<BaseValueConverter<IG5Type>> valueConverterProvider,
      Provider<DbOrderComparator> dbOrderComparatorProvider) {
    return new ValueLockConverterFactory(valueConverterProvider, dbOrderComparatorProvider);
  }

  public static ValueComparatorImpl provide(BaseValueConverter<IG5Type> valueConverter,
      DbOrderComparator dbOrderComparator) {
    return new ValueComparatorImpl(valueConverter, dbOrderComparator);
  }
}
