package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal;

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5rt.types.IG5Type;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ValueLockConverterFactory implements Factory<ValueComparatorImpl> {
  private final Provider<BaseValueConverter<IG5Type>> valueConverterProvider;

  private final Provider<DbOrderComparator> entityTypeResolverProvider;

  public ValueLockConverterFactory(Provider<BaseValueConverter<IG5Type>> valueConverterProvider,
      Provider<DbOrderComparator> entityTypeResolverProvider) {
    this.valueConverterProvider = valueConverterProvider;
    this.entityTypeResolverProvider = entityTypeResolverProvider;
  }

  @Override
  public ValueComparatorImpl get() {
    return provide(valueConverterProvider.get(), entityTypeResolverProvider.get());
  }

  public static ValueLockConverterFactory create(
      Provider<BaseValueConverter<IG5Type>> valueConverterProvider,
      Provider<DbOrderComparator> entityTypeResolverProvider) {
    return new ValueLockConverterFactory(valueConverterProvider, entityTypeResolverProvider);
  }

  public static ValueComparatorImpl provide(BaseValueConverter<IG5Type> valueConverter,
      DbOrderComparator entityTypeResolver) {
    return new ValueComparatorImpl(valueConverter, entityTypeResolver);
  }
}
