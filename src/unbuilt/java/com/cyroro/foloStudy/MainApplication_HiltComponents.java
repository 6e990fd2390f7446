/*
 * Declares the app's dependency-injection component tree as nested abstract classes and links each
 * parent to its children through builder modules. SingletonC is the root and owns
 * ActivityRetainedC and ServiceC; ActivityRetainedC owns ActivityC and ViewModelC; ActivityC owns
 * FragmentC and ViewC; FragmentC owns ViewWithFragmentC. The interfaces each component implements
 * list the injection and entry-point methods callers can reach on it, and its modules list
 * supplies its own bindings. A child component sees all of its ancestors' bindings, so
 * OkHttpModule and PreferencesStorageModule on the root reach every component.
 */
package com.cyroro.foloStudy;

import com.cyroro.foloStudy.di.OkHttpModule;
import com.cyroro.foloStudy.di.PreferencesStorageModule;
import com.cyroro.foloStudy.rn.module.PayModule;
import com.cyroro.foloStudy.rn.module.UserModule;
import com.cyroro.foloStudy.ui.MainActivity_GeneratedInjector;
import com.cyroro.foloStudy.ui.components.GlobalViewModel_HiltModules;
import com.cyroro.foloStudy.ui.debug.DebugActivity_GeneratedInjector;
import com.cyroro.foloStudy.ui.debug.DebugViewModel_HiltModules;
import com.cyroro.foloStudy.ui.home.HomeViewModel_HiltModules;
import com.cyroro.foloStudy.ui.home.TagSelectorViewModel_HiltModules;
import com.cyroro.foloStudy.ui.home.bookshelf.BookShelfViewModel_HiltModules;
import com.cyroro.foloStudy.ui.home.learning.LearnViewModel_HiltModules;
import com.cyroro.foloStudy.wxapi.WXPayEntryActivity_GeneratedInjector;
import com.cyroro.migrate.manager.HiltWrapper_NetworkManager_UserRepositoryProviderEntryPoint;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * A collection of Hilt component definitions, used to generate component-related code throughout
 * the project.
 */
public final class MainApplication_HiltComponents {
  /**
   * Private and empty, so the class is never instantiated; it only holds the nested component and
   * module types, which are referenced as MainApplication_HiltComponents.X.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * A component whose lifetime is the life of the application.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MainApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MainApplication_HiltComponents.ServiceCBuilderModule.class,
          OkHttpModule.class,
          PreferencesStorageModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector,
      PayModule.PayManagerProviderEntryPoint,
      UserModule.UserRepositoryProviderEntryPoint,
      HiltWrapper_NetworkManager_UserRepositoryProviderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * A component whose lifetime is the life of the service.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * A Hilt {@link Subcomponent.Builder} interface for {@link MainApplication_HiltComponents.ServiceC}
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the view model.
   */
  @Subcomponent(
      modules = {
          BookShelfViewModel_HiltModules.BindsModule.class,
          DebugViewModel_HiltModules.BindsModule.class,
          GlobalViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LearnViewModel_HiltModules.BindsModule.class,
          TagSelectorViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * A Hilt {@link Subcomponent.Builder} interface for {@link MainApplication_HiltComponents.ViewModelC}
     */
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the activity retained.
   */
  @Subcomponent(
      modules = {
          BookShelfViewModel_HiltModules.KeyModule.class,
          DebugViewModel_HiltModules.KeyModule.class,
          GlobalViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LearnViewModel_HiltModules.KeyModule.class,
          MainApplication_HiltComponents.ActivityCBuilderModule.class,
          MainApplication_HiltComponents.ViewModelCBuilderModule.class,
          TagSelectorViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * A Hilt {@link Subcomponent.Builder} interface for {@link MainApplication_HiltComponents.ActivityRetainedC}
     */
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the activity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          MainApplication_HiltComponents.FragmentCBuilderModule.class,
          MainApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      DebugActivity_GeneratedInjector,
      WXPayEntryActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * A Hilt {@link Subcomponent.Builder} interface for {@link MainApplication_HiltComponents.ActivityC}
     */
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the fragment.
   */
  @Subcomponent(
      modules = {
          MainApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * A Hilt {@link Subcomponent.Builder} interface for {@link MainApplication_HiltComponents.FragmentC}
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the view with a fragment.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * A Hilt {@link Subcomponent.Builder} interface for {@link MainApplication_HiltComponents.ViewWithFragmentC}
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the view.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * A Hilt {@link Subcomponent.Builder} interface for {@link MainApplication_HiltComponents.ViewC}
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * SingletonC installs this module, and its subcomponents attribute makes ServiceC a child of the
   * root, so service components inherit singleton bindings.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(MainApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so each ViewModelC is built beneath an
   * activity-retained component and inherits its bindings, including the view-model KeyModule
   * entries listed there.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Maps the generic ViewModelComponentBuilder to ViewModelC.Builder. A new view model needs its
     * BindsModule in ViewModelC and its KeyModule in ActivityRetainedC; the six names in the two
     * lists match one to one.
     */
    @Binds
    ViewModelComponentBuilder bind(MainApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * SingletonC installs this module, so ActivityRetainedC hangs off the root and survives activity
   * configuration changes, which is why view-model keys and the retained lifecycle module are
   * bound there rather than in ActivityC.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * SingletonC hands this aliased builder out through the
     * ActivityRetainedComponentBuilderEntryPoint it implements, so the retained-component manager
     * can build an ActivityRetainedC from the generic builder type.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(MainApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, making ActivityC its child; an activity component sees
   * singleton and retained bindings, and its own modules add the activity module and the default
   * view-model factory module.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * ActivityRetainedC exposes this builder through ActivityComponentBuilderEntryPoint. ActivityC
     * implements injectors for MainActivity, DebugActivity and WXPayEntryActivity, so any other
     * injected activity needs its injector interface added to that list.
     */
    @Binds
    ActivityComponentBuilder bind(MainApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * ActivityC installs this module, so FragmentC is created under an activity component and shares
   * its bindings; FragmentC's only module is the builder module for ViewWithFragmentC.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Reached through FragmentComponentBuilderEntryPoint on ActivityC; FragmentC implements no
     * fragment injector interface, only the view-model factory and view-with-fragment builder
     * entry points.
     */
    @Binds
    FragmentComponentBuilder bind(MainApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module, so ViewC is a child of the activity component: plain views get
   * activity bindings but, unlike ViewWithFragmentC, nothing from a fragment.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * ActivityC exposes this builder through ViewComponentBuilderEntryPoint; ViewC declares no
     * modules, so it only inherits what its ancestors bind.
     */
    @Binds
    ViewComponentBuilder bind(MainApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * FragmentC installs this module, making ViewWithFragmentC the deepest component, below root,
   * retained, activity and fragment, and it inherits bindings from all four ancestors.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        MainApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }
}
