/*
 * Maps local Android uris to Glide load data. handles accepts only the file, android.resource and
 * content schemes. buildLoadData pairs a key made from the uri with a fetcher from the injected
 * factory. Each nested factory is both the Glide ModelLoaderFactory and the fetcher factory, so
 * build returns a UriLoader that calls back into the same object. The three factories differ only
 * in what their fetchers read through the ContentResolver they were given: an InputStream, a
 * ParcelFileDescriptor or an AssetFileDescriptor.
 */
package app.uri.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads file, android.resource and content uris through a fetcher factory.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Turns a uri into the fetcher that reads it. Each nested factory below implements this.
     */
    public interface UriDataFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }

    /**
     * Wrapped as unmodifiable, so the accepted schemes cannot be changed through this public
     * field.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(ContentResolver.SCHEME_FILE,
                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                    ContentResolver.SCHEME_CONTENT)));

    public final UriDataFetcherFactory<Data> dataFetcherFactory;

    public UriLoader(UriDataFetcherFactory<Data> dataFetcherFactory) {
        this.dataFetcherFactory = dataFetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // The key is built from the uri alone. Width, height and options are not used by this
        // loader.
        return new LoadData<>(new ObjectKey(uri), dataFetcherFactory.buildFetcher(uri));
    }

    @Override
    public boolean handles(Uri uri) {
        // A relative uri has a null scheme, which the set does not contain, so handles returns
        // false for it.
        return SCHEMES.contains(uri.getScheme());
    }



    public static class ContentStreamFactory implements ModelLoaderFactory<Uri, InputStream>, UriDataFetcherFactory<InputStream> {

        public final ContentResolver contentResolver;

        public ContentStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri model) {
            // Reads the uri through the resolver as an InputStream when Glide runs the fetcher.
            return new StreamLocalUriFetcher(contentResolver, model);
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The factory passes itself in, so the loader's fetchers use this object's resolver.
            // The MultiModelLoaderFactory is not needed.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriDataFetcherFactory<ParcelFileDescriptor> {

        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri model) {
            // Same pattern as the stream factory, but the fetcher yields a ParcelFileDescriptor.
            return new FileDescriptorLocalUriFetcher(contentResolver, model);
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriDataFetcherFactory<AssetFileDescriptor> {

        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri model) {
            // Same pattern again, with the fetcher yielding an AssetFileDescriptor from the
            // resolver.
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, model);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Nothing to do.
        }
    }
}
