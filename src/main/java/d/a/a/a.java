package d.a.a;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Set;

abstract class a extends com.bumptech.glide.module.AppGlideModule
{

    abstract Set<Class<?>> getExcludedModuleClasses();

    /**
     * This base version returns null; subclasses may override it.
     */
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory()
    {
        return null;
    }

}
