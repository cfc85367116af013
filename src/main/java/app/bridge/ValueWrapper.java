/*
 * Tags one payload object with an integer kind and exposes, through many interfaces, behaviour
 * that depends on that payload: content-info access, future and task callbacks, flow collection,
 * camera compat helpers, Reed-Solomon decoding, image resizing, pointer icons and measurement
 * logging. Each constructor fixes the kind and stores the matching value, and the generic (kind,
 * value) constructor covers payloads such as a Galois field or a stream configuration map.
 * onFailure, onSuccess, toString and collect branch on kind; every other method casts value to the
 * single type it expects, so a caller must use a wrapper built for that method. The only state
 * shared across instances is the static cursor-name table on GaloisPolynomial, filled on first
 * use.
 */
package app.bridge;

import measurement.MeasurementHost;
import measurement.HostMarker;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.ContentInfo;
import android.view.PointerIcon;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import com.google.android.gms.internal.measurement.D1;

import completion.CompletableDeferredHolder;
import completion.CompletionBridge;
import files.FileHandle;
import imaging.ActivityRegistry;
import measurement.AppMeasurementImpl;
import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.EventLog;
import measurement.EventTask;
import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonException;
import util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public class ValueWrapper implements content.ContentInfoAccess,
        tasks.SuccessStep,
        futures.FutureListener,
        callbacks.ResultCallback,
        flow.ValueFlow,
        store.StoreHandler,
        HostMarker {
    /**
     * Selects how value is read by the methods that branch on kind (onFailure, onSuccess,
     * toString, collect); the other methods ignore it and cast value directly.
     */
    public final int kind;
    /**
     * Payload whose runtime type depends on the constructor used; methods cast it without checks,
     * so a method called on a wrapper of the wrong kind fails with ClassCastException.
     */
    public Object value;

    public ValueWrapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Stores the activity as kind 21; saveScaledBitmap later casts value to Activity to reach its
     * cache directory.
     */
    public ValueWrapper(Activity activity, ActivityRegistry registry) {
        kind = 21;
        value = activity;
    }

    /**
     * Kind 23 wrapper whose function is later invoked by handle for each store event.
     */
    public ValueWrapper(functions.UnaryFunction suspendFunction) {
        kind = 23;
        value = (lambdas.FlowHandler) suspendFunction;
    }

    public ValueWrapper(measurement.EventRouterSource source) {
        this.kind = 27;
        this.value = Objects.requireNonNull(source);
    }

    /**
     * kindConst 15 stores the torch-flash quirk read by shouldUseFlashModeTorch; every other
     * constant stores the capture-session-closed quirk, and the kind keeps the constant passed in.
     */
    public ValueWrapper(app.dispatch.QuirkSource quirks, int kindConst) {
        kind = kindConst;
        switch (kindConst) {
            case 15:
                value = quirks.get(TorchFlashRequiredFor3aUpdateQuirk.class);
                break;

            default:
                value = quirks.get(CaptureSessionOnClosedNotCalledQuirk.class);
                break;
        }
    }
    // camera device compat for the running API level
    public ValueWrapper(CameraDevice device, Handler handler) {
        // API 28 and above build the compat object without a handler wrapper; the lower levels
        // pass the handler wrapped, and below 23 the GaloisPolynomial pair is used as the holder.
        kind = 5;
        if (Build.VERSION.SDK_INT >= 28) {
            value = new camera.DeviceCompatApi28(Objects.requireNonNull(device), null);
        } else if (Build.VERSION.SDK_INT >= 24) {
            value = new camera.DeviceCompatApi24(device, new executors.HandlerWrapper(6, handler));
        } else if (Build.VERSION.SDK_INT >= 23) {
            value = new camera.DeviceCompatApi23(device, new executors.HandlerWrapper(6, handler));
        } else {
            value = new GaloisPolynomial(device, new executors.HandlerWrapper(6, handler));
        }
    }

    /**
     * Kind 24 leaves value null; kind 26 starts an empty consent map for setSource and
     * setSourceFromCode; any other kind starts an insertion-ordered set that addLensFacing fills.
     */
    public ValueWrapper(int kindConst) {
        this.kind = kindConst;
        switch(kind) {
            case 24:
            break;
            case 26:
            this.value = new EnumMap<ConsentType, ConsentSource>(ConsentType.class);
            break;
            default:
            this.value = new LinkedHashSet<>();
        }
    }

    /**
     * Copies the entries into a fresh EnumMap, so later setSource calls on this wrapper do not
     * change the caller's map.
     */
    public ValueWrapper(EnumMap consentMap) {
        kind = 26;
        value = new EnumMap<ConsentType, ConsentSource>(ConsentType.class);
        ((EnumMap<ConsentType, ConsentSource>) value).putAll(consentMap);
    }

    public ValueWrapper(MeasurementHost measurementHost) {
        kind = 29;
        this.value = Objects.requireNonNull(measurementHost);
    }

    public ValueWrapper(ContentInfo info) {
        kind = 7;
        value = info;
    }

    /**
     * Wraps the device's dynamic range profiles as kind 8 only on API 33 and above when the
     * characteristic is present; in every other case it returns the shared default ranges object
     * instead of a new wrapper.
     */
    public static ValueWrapper fromCharacteristics(camera.CharacteristicsCompat characteristics) {
        int sdk = Build.VERSION.SDK_INT;
        ValueWrapper wrapper = null;
        if (sdk >= 33) {
            DynamicRangeProfiles profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (profiles != null) {
                Checks.checkArgument("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdk >= 33);
                wrapper = new ValueWrapper(8, new ranges.DynamicRangesApi33(profiles));
            }
        }
        if (wrapper == null) {
            return ranges.DynamicRangesDefault.DEFAULT;
        }
        return wrapper;
    }

    @Override
    public void onFailure(Throwable th) {
        try {
            switch (kind) {
                case 1 -> {
                    final SessionHandle captureSession = (SessionHandle) value;
                    captureSession.finishClose();
                    captureSession.closeHelper.finish();
                    SessionRegistry sessionRegistry = captureSession.registry;
                    sessionRegistry.onSessionFinished(captureSession);
                    synchronized (sessionRegistry.lock) {
                        sessionRegistry.sessions.remove(captureSession);
                    }
                }
                case 9 -> {
                    if (th instanceof concurrent.CancellationException) {
                        CompletionBridge.resolve(null, (CompletableDeferredHolder)value);
                    } else {
                        CompletionBridge.reject(th, (CompletableDeferredHolder)value);
                    }
                }
                case 10 -> {
                    CompletionBridge.reject(th, (CompletableDeferredHolder)value);
                }
                default -> ((concurrent.Closeable2) value).close();
            }
        } catch (Throwable thr) {
            // Anything thrown while handling the failure, checked or not, propagates unchanged
            // through rethrow rather than being wrapped.
            throw rethrow(thr);
        }
    }

    @Override
    public void onSuccess(Object unused) {
        // Only kinds 9 and 10 hold a deferred to resolve; other kinds ignore success.
        switch (kind) {
            case 9, 10 -> {
                CompletionBridge.resolve(null, (CompletableDeferredHolder)value);
            }
            default -> {}
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 7 -> {
                return "ContentInfoCompat{" + value + "}";
            }
            case 26 -> {
                // Encodes the consent map as a leading 1 followed by one symbol per ConsentType in
                // enum order; a type with no entry writes UNSET's symbol, so the string length is
                // always one more than the number of ConsentType values.
                StringBuilder sb = new StringBuilder();
                sb.append(1);
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentSource consentSource = ((EnumMap)value).get(consentType) != null ? (ConsentSource)((EnumMap)value).get(consentType) : ConsentSource.UNSET;
                    sb.append(consentSource.symbol);
                }
                return sb.toString();
            }
            default -> {
                return super.toString();
            }
        }
    }

    @Override
    public void onEvent(String appId, String name, Bundle params) {
        // An empty or null app id cannot be routed; it is logged as an error when the host has a
        // measurement instance, and when that instance is null the event is silently dropped.
        if (TextUtils.isEmpty(appId)) {
            // generic error logging and abort
            AppMeasurementImpl appMeasurementImpl = ((MeasurementHost)value).measurement;
            if (appMeasurementImpl != null) {
                EventLog eventLog = appMeasurementImpl.eventLog;
                AppMeasurementImpl.checkInitialized(eventLog);
                eventLog.error.logWithArg(name, "AppId not known when logging event");
                return;
            }
        }
        else {
            ((MeasurementHost) value).scheduler().enqueue(new EventTask(this, appId, name, params));
        }
    }

    @Override
    public int getSource() {
        // Kind 7 accessors forward straight to the wrapped platform ContentInfo.
        return ((ContentInfo)value).getSource();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo)value).getFlags();
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo)value).getClip();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo)value;
    }

    /**
     * Resolves a cursor name to a system pointer icon and sets it on the view held in the
     * payload's first slot, which must also be a HostView for its context.
     */
    public void applyPointerIcon(String type) {
        int shapeID;
        GaloisPolynomial cursorManager = (GaloisPolynomial)value;
        views.PointerIconHost iconHost = (views.PointerIconHost) cursorManager.first;
        // build the cursor name table once
        if (GaloisPolynomial.cursorShapes == null) {
            views.CursorNameMap cursorMap = new views.CursorNameMap(0);
            cursorMap.put("alias", PointerIcon.TYPE_ALIAS);
            cursorMap.put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
            cursorMap.put("basic", PointerIcon.TYPE_ARROW);
            cursorMap.put("cell", PointerIcon.TYPE_CELL);
            cursorMap.put("click", PointerIcon.TYPE_HAND);
            cursorMap.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            cursorMap.put("copy", PointerIcon.TYPE_COPY);
            cursorMap.put("forbidden", PointerIcon.TYPE_NO_DROP);
            cursorMap.put("grab", PointerIcon.TYPE_GRAB);
            cursorMap.put("grabbing", PointerIcon.TYPE_GRABBING);
            cursorMap.put("help", PointerIcon.TYPE_HELP);
            cursorMap.put("move", PointerIcon.TYPE_ALL_SCROLL);
            cursorMap.put("none", PointerIcon.TYPE_NULL);
            cursorMap.put("noDrop", PointerIcon.TYPE_NO_DROP);
            cursorMap.put("precise", PointerIcon.TYPE_CROSSHAIR);
            cursorMap.put("text", PointerIcon.TYPE_TEXT);
            cursorMap.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            cursorMap.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            cursorMap.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            cursorMap.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            cursorMap.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            cursorMap.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            cursorMap.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            cursorMap.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            cursorMap.put("wait", PointerIcon.TYPE_WAIT);
            cursorMap.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            cursorMap.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            GaloisPolynomial.cursorShapes = cursorMap;
        }
        // unknown names fall back to the basic cursor
        shapeID = GaloisPolynomial.cursorShapes.getOrDefault(type, PointerIcon.TYPE_ARROW);
        iconHost.setPointerIcon(
            PointerIcon.getSystemIcon(((platform.HostView) cursorManager.first).getContext(), shapeID)
        );
    }

    /**
     * Corrects received in place using twoS check symbols over the Galois field held in value and
     * returns the number of symbols changed, or 0 when every syndrome is zero; it throws
     * ReedSolomonException when the errors cannot be located.
     */
    public int decodeReedSolomon(int[] received, int twoS) throws ReedSolomonException {
        // size checks, trim leading zeros
        int[] trimmed = received;
        int length = received.length;
        if (length == 0) {
            throw new IllegalArgumentException();
        }
        // Leading zero coefficients do not change the polynomial's value, so they are dropped only
        // for syndrome evaluation; an all-zero input becomes the single coefficient 0, and the
        // original array is still the one corrected at the end.
        if (length > 1 && received[0] == 0) {
            // pop leading zeros
            int firstNonZero = 1;
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                trimmed = new int[]{0};
            } else {
                int[] sanitized = new int[length - firstNonZero];
                System.arraycopy(received, firstNonZero, sanitized, 0, sanitized.length);
                trimmed = sanitized;
            }
        }
        // syndrome accumulation
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        GaloisField field = (GaloisField) this.value;
        for (int i = 0; i < twoS; i++) {
            // evaluate the received polynomial at alpha^(generatorBase + i)
            int eval = 0;
            // The evaluation point is the field exponent at generatorBase + i; point 0 yields the
            // constant term, point 1 yields the XOR of all coefficients, and other points use
            // Horner's rule with XOR as addition.
            int point = field.expTable[field.generatorBase + i];
            if (point == 0) {
                eval = trimmed[trimmed.length - 1];
            } else if (point == 1) {
                for (int rCoeff : trimmed) {
                    eval ^= rCoeff;
                }
            } else {
                eval = trimmed[0];
                for (int j = 1; j < trimmed.length; j++) {
                    eval = field.multiply(point, eval) ^ trimmed[j];
                }
            }
            // Syndromes are stored highest degree first, so S_0 lands at the last index; with twoS
            // 4, S_0 goes to index 3 and S_3 to index 0.
            syndromeCoefficients[twoS - 1 - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }
        if (noError) {
            return 0;
        }
        // extended Euclidean algorithm
        GaloisPolynomial syndrome = new GaloisPolynomial(field, syndromeCoefficients);
        if (twoS < 0) {
            throw new IllegalArgumentException();
        }
        // Coefficients 1 followed by twoS zeros form x^twoS, the starting dividend of the extended
        // Euclidean algorithm; the larger-degree polynomial becomes a.
        int[] coefficients = new int[twoS + 1];
        coefficients[0] = 1;
        GaloisPolynomial monomial = new GaloisPolynomial(field, coefficients);
        GaloisPolynomial a = monomial;
        GaloisPolynomial b = syndrome;
        if (monomial.degree() < syndrome.degree()) {
            a = syndrome;
            b = monomial;
        }
        GaloisPolynomial rLast = a;
        GaloisPolynomial r0 = b;
        GaloisPolynomial tLast = field.zero;
        GaloisPolynomial t = field.one;
        // Iteration stops once the remainder degree drops below twoS/2; with twoS 4 the loop runs
        // while the remainder has degree 2 or more.
        while (r0.degree() * 2 >= twoS) {

            if (r0.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            int denominatorLeadingTerm = r0.coefficient(r0.degree());
            int dltInverse = field.inverse(denominatorLeadingTerm);
            GaloisPolynomial q = field.zero;
            // divide rLast by r0, leaving the remainder in rLast
            while (rLast.degree() >= r0.degree() && !rLast.isZero()) {
                int degree = rLast.degree() - r0.degree();
                // scale is rLast's leading coefficient divided by r0's leading coefficient,
                // multiplication by the precomputed inverse standing in for division.
                int scale = field.multiply(rLast.coefficient(rLast.degree()), dltInverse);
                if (degree < 0) {
                    throw new IllegalArgumentException();
                }
                GaloisPolynomial iterationQuotient;
                if (scale == 0) {
                    iterationQuotient = field.zero;
                } else {
                    int[] iterationCoeffs = new int[degree + 1];
                    iterationCoeffs[0] = scale;
                    iterationQuotient = new GaloisPolynomial(field, iterationCoeffs);
                }
                q = q.addOrSubtract(iterationQuotient);
                if (degree < 0) {
                    throw new IllegalArgumentException();
                }
                GaloisField divisorField = (GaloisField) r0.first;
                GaloisPolynomial shiftedDivisor;
                if (scale == 0) {
                    shiftedDivisor = divisorField.zero;
                } else {
                    int[] divisorCoefficients = (int[]) r0.second;
                    int divisorLength = divisorCoefficients.length;
                    // Multiplies r0 by scale and shifts it up by degree places; trailing zero
                    // slots in the highest-first array act as the shift.
                    int[] product = new int[degree + divisorLength];
                    for (int j = 0; j < divisorLength; j++) {
                        product[j] = divisorField.multiply(divisorCoefficients[j], scale);
                    }
                    shiftedDivisor = new GaloisPolynomial(divisorField, product);
                }
                rLast = rLast.addOrSubtract(shiftedDivisor);
            }

            GaloisField tField = (GaloisField) t.first;
            GaloisField qField = (GaloisField) q.first;
            if (!qField.equals(tField)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            GaloisPolynomial qTimesT;
            if (!q.isZero() && !t.isZero()) {
                int[] qCoefficients = (int[]) q.second;
                int qLength = qCoefficients.length;
                int[] tCoefficients = (int[]) t.second;
                int tLength = tCoefficients.length;
                // Schoolbook product of q and t, XOR-accumulating each pairwise product into slot
                // i + j.
                int[] productCoefficients = new int[qLength + tLength - 1];
                for (int i = 0; i < qLength; i++) {
                    int qCoefficient = qCoefficients[i];
                    for (int j = 0; j < tLength; j++) {
                        productCoefficients[i + j] ^= qField.multiply(qCoefficient, tCoefficients[j]);
                    }
                }
                qTimesT = new GaloisPolynomial(qField, productCoefficients);
            } else {
                qTimesT = qField.zero;
            }
            // Next t is q*t combined with the previous t, combining being XOR, so addition and
            // subtraction coincide.
            GaloisPolynomial nextT = qTimesT.addOrSubtract(tLast);
            // The remainder must end below the divisor's degree; anything else means the division
            // did not progress and would loop forever.
            if (rLast.degree() >= r0.degree()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial? r: " + rLast + ", rLast: " + r0);
            }
            GaloisPolynomial remainder = rLast;
            rLast = r0;
            r0 = remainder;
            tLast = t;
            t = nextT;
        }
        int sigmaTildeAtZero = t.coefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException("sigmaTilde(0) was zero");
        }
        int inverse = field.inverse(sigmaTildeAtZero);
        // Error locator via chien search, forney algorithm
        GaloisPolynomial errorLocator = t.multiply(inverse);
        GaloisPolynomial errorEvaluator = r0.multiply(inverse);
        int errorLocatorDegree = errorLocator.degree();
        int[] errorLocations;
        // A degree-1 locator 1 + c·x has its single root at c's inverse, so the error location is
        // c itself and no search is needed.
        if (errorLocatorDegree == 1) {
            errorLocations = new int[]{errorLocator.coefficient(1)};
        } else {
            errorLocations = new int[errorLocatorDegree];
            int e = 0;

            // Chien search: each nonzero field element i is tried as a root, and each root's
            // inverse is stored as an error location; fewer roots than the locator's degree means
            // the word cannot be corrected.
            for(int i = 1; i < field.size && e < errorLocatorDegree; ++i) {
                if (errorLocator.evaluateAt(i) == 0) {
                    errorLocations[e] = field.inverse(i);
                    ++e;
                }
            }

            if (e != errorLocatorDegree) {
                throw new ReedSolomonException("Error locator degree does not match number of roots");
            }
        }

        int errors = errorLocations.length;
        int[] errorMagnitudes = new int[errors];

        for(int i = 0; i < errors; ++i) {
            int xiInverse = field.inverse(errorLocations[i]);
            int denominator = 1;

            for(int j = 0; j < errors; ++j) {
                if (i != j) {
                    int term = field.multiply(errorLocations[j], xiInverse);
                    // Adds 1 in the field by flipping bit 0, equal to term XOR 1; term 6 becomes 7
                    // and term 7 becomes 6.
                    int termPlus1 = (term & 1) == 0 ? term | 1 : term & -2;
                    denominator = field.multiply(denominator, termPlus1);
                }
            }

            // Forney's formula: the evaluator at the location's inverse divided by the product of
            // the (1 + X_j/X_i) terms; a nonzero generator base needs the extra factor of X_i's
            // inverse.
            errorMagnitudes[i] = field.multiply(errorEvaluator.evaluateAt(xiInverse), field.inverse(denominator));
            if (field.generatorBase != 0) {
                errorMagnitudes[i] = field.multiply(errorMagnitudes[i], xiInverse);
            }
        }

        for(int i = 0; i < errorLocations.length; ++i) {
            int position;
            int location = errorLocations[i];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            // A location alpha^k marks coefficient k counted from the end; with an array of length
            // 10 and log 3 the fix goes to index 6, and a log at or beyond the length is rejected.
            position = received.length - 1 - field.logTable[location];
            if (position < 0) {
                throw new ReedSolomonException("Bad error location");
            }

            received[position] ^= errorMagnitudes[i];
        }

        return errorLocations.length;
    }

    public Size[] getOutputSizes(int format) {
        StreamConfigurationMap map = (StreamConfigurationMap)value;
        // ImageFormat.PRIVATE is queried by the SurfaceTexture class rather than by format number.
        if (format == ImageFormat.PRIVATE) {
            return map.getOutputSizes(SurfaceTexture.class);
        }
        return map.getOutputSizes(format);
    }

    public void addLensFacing(int lensFacing) {
        Checks.checkArgument("The specified lens facing is invalid.", (lensFacing != -1));
        ((LinkedHashSet<app.dispatch.LensFacingOption>)value).add(new app.dispatch.LensFacingOption(lensFacing));
    }

    /**
     * A null settings result is logged and completes without sending; otherwise the report
     * controller is prepared before reports are sent with its current settings, and its completion
     * is signalled only after send returns.
     */
    @Override
    public tasks.PendingTask then(Object appSettingsData) {
        settings.AppSettings appSettings = (settings.AppSettings)appSettingsData;
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return concurrent.TaskResults.completed(null);
        }
        GaloisPolynomial continuation = (GaloisPolynomial)value;
        reports.ReportController.prepare((reports.ReportController)continuation.second);
        reports.ReportController controller = (reports.ReportController)continuation.second;
        controller.reportSender.send(controller.settingsProvider.settings, null);
        ((reports.ReportController)continuation.second).completion.complete(null);

        return concurrent.TaskResults.completed(null);
    }

    /**
     * Returns the original path unchanged when the image bounds cannot be read or when no size
     * limit is set and quality is 100 or more; otherwise writes a resized copy to the cache and
     * returns that copy's path.
     */
    public String resizeImage(String path, Double maxWidth, Double maxHeight, int imageQuality) {
        // read only the image bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels;
        // BitmapFactory reports -1 for both when the file cannot be decoded, which the next check
        // tests for.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float width = options.outWidth; Checks.checkValue("width", width);
        float height = options.outHeight; Checks.checkValue("height", height);
        // skip when invalid or when no downsize is requested
        boolean hasDimensions = width != -1.0f && height != -1.0f;
        if (!hasDimensions || (maxWidth == null && maxHeight == null && imageQuality >= 100)) {
            return path;
        }
        try {
            // assemble filename early
            String[] pathSegments = path.split("/");
            String fileName = pathSegments[pathSegments.length - 1];
            // compute orig dimensions...
            double widthDouble = width;
            double heightDouble = height;
            double origAspectRatio = widthDouble / heightDouble;
            boolean hasNewWidth = maxWidth != null;
            boolean hasNewHeight = maxHeight != null;
            // a requested size never exceeds the original size
            double newWidth = hasNewWidth ? Math.min(widthDouble, Math.round(maxWidth)) : widthDouble;
            double newHeight = hasNewHeight ? Math.min(heightDouble, Math.round(maxHeight)) : heightDouble;
            boolean shouldDownscaleWidth = (hasNewWidth && maxWidth < widthDouble);
            boolean shouldDownscaleHeight = (hasNewHeight && maxHeight < heightDouble);
            // keep the original aspect ratio
            if (shouldDownscaleWidth || shouldDownscaleHeight) {
                double widthForMaxHeight = newHeight * origAspectRatio;
                double heightForMaxWidth = newWidth / origAspectRatio;
                if (heightForMaxWidth > newHeight) {
                    newWidth = Math.round(widthForMaxHeight);
                } else {
                    newHeight = Math.round(heightForMaxWidth);
                }
            }
            width = (float) newWidth;
            height = (float) newHeight;
            Checks.checkValue("width", width);
            Checks.checkValue("height", height);
            // pick a power-of-two sample size for decoding
            BitmapFactory.Options bitmapOpt = new BitmapFactory.Options();
            int targetWidth = (int) width;
            int targetHeight = (int) height;
            int outHeight = bitmapOpt.outHeight;
            int outWidth = bitmapOpt.outWidth;
            int inSampleSize = 1;
            // The sample size doubles while both halved source dimensions, divided by it, still
            // reach the target; for 4000x3000 toward 1000x750 it goes 1, 2, 4 and stops there.
            if (outHeight > targetHeight || outWidth > targetWidth) {
                int halfHeight = outHeight / 2;
                int halfWidth = outWidth / 2;
                while (halfHeight / inSampleSize >= targetHeight &&
                        halfWidth / inSampleSize >= targetWidth) {
                    inSampleSize *= 2;
                }
            }
            bitmapOpt.inSampleSize = inSampleSize;
            Bitmap scaledBitmap = BitmapFactory.decodeFile(path, bitmapOpt);
            // A failed full decode leaves the original path as the result instead of writing a
            // file.
            if (scaledBitmap == null) return path;
            File fileOut = saveScaledBitmap(scaledBitmap,(double) width,(double) height,imageQuality,fileName);
            try {
                // Metadata copying is best effort: a failure is logged and the resized file is
                // still returned.
                ActivityRegistry.copyMetadata(new FileHandle(path), new FileHandle(fileOut.getPath()));
            } catch (Exception e) {
                Log.e(
                        "ImageResizer",
                        "Error preserving Exif data on selected image: " + e);
            }
            return fileOut.getPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Scales without filtering to the exact width and height, compresses into memory, and writes
     * the bytes under the activity's cache directory at a path built from /scaled_ and the
     * original file name.
     */
    public File saveScaledBitmap(Bitmap bitmap, Double width, Double height, int quality, String fileName) throws IOException {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), false);
        String scaledImagePath = util.TextUtil.append("/scaled_", fileName);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat format;
        boolean hasAlpha = scaledBitmap.hasAlpha();
        // Images with alpha are saved as PNG, where the quality value has no effect; the rest are
        // saved as JPEG at the given quality.
        if (hasAlpha) {
            format = Bitmap.CompressFormat.PNG;
            Log.d(
                "ImageResizer",
                "image_picker: compressing is not supported for type PNG. Returning the image with original quality"
            );
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }
        scaledBitmap.compress(format, quality, baos);
        Activity activity = (Activity)value;
        // scaleImage cache file
        File cache = activity.getCacheDir();
        // perform the write
        File fileOut = new File(cache, scaledImagePath);
        File parent = fileOut.getParentFile();
        // The parent directory is created if missing so the output stream can be opened; the
        // stream is closed in finally even when the write fails.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(fileOut);
        try {
            fos.write(baos.toByteArray());
        } finally {
            fos.close();
        }
        return fileOut;
    }
    /**
     * Returns false when no quirk was stored; with a quirk it returns true unless the device
     * reports the external-flash auto-exposure mode, which below API 28 is always treated as
     * unsupported.
     */
    public boolean shouldUseFlashModeTorch() {
        TorchFlashRequiredFor3aUpdateQuirk quirk = (TorchFlashRequiredFor3aUpdateQuirk)value;
        boolean torchFlash3a = false;
        if (quirk != null) {
            boolean aeModeSupported;
            if (Build.VERSION.SDK_INT < 28) {
                aeModeSupported = false;
            } else {
                aeModeSupported = ModeLookup.resolve(quirk.characteristics, CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) == CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH;
            }
            torchFlash3a = !aeModeSupported;
        }
        D1.f("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: " + torchFlash3a);
        return torchFlash3a;
    }

    public void consumePendingValue() {
        concurrent.VersionedObserver observer = (concurrent.VersionedObserver) value;
        // Atomically takes and clears the pending version under its own lock, so only one caller
        // consumes a given pending value; the payload is dispatched again only when the observer's
        // version has moved past the one recorded.
        synchronized (observer.pendingVersion) {
            Integer expectedObserverVersion = observer.pendingVersion.getAndSet(null);
            if (expectedObserverVersion != null) {
                // dispatch again only when the version changed meanwhile
                if (expectedObserverVersion.intValue() != observer.currentVersion()) {
                    observer.dispatch();
                }
                return;
            }
        }
    }

    public void logAtLevel(int level, String message, List args, boolean monitor, boolean local) {
        // Level 1 is verbose, 2 is the error channels, 4 is debug, 5 is the warning channels, and
        // 3 or any other level falls back to info; for errors and warnings the monitor flag wins
        // first, then a non-local call goes to the service channel.
        int index = level - 1;
        measurement.MeasurementComponent component = (measurement.EventRouterSource) value;
        EventLog eventLog = component.runtime.eventLog;
        AppMeasurementImpl.checkInitialized(eventLog);
        measurement.LogChannel channel;
        if (index == 0) {
            channel = eventLog.verbose;
        } else if (index == 1) {
            if (monitor) {
                channel = eventLog.errorMonitor;
            } else if (!local) {
                channel = eventLog.errorService;
            } else {
                channel = eventLog.error;
            }
        } else if (index == 3) {
            channel = eventLog.debug;
        } else if (index == 4) {
            if (monitor) {
                channel = eventLog.warningMonitor;
            } else if (!local) {
                channel = eventLog.warningService;
            } else {
                channel = eventLog.warning;
            }
        } else {
            channel = eventLog.info;
        }
        // Only one to three arguments are forwarded; with zero or more than three arguments just
        // the message is logged and the arguments are dropped.
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.log(message);
                    return;
                }
                channel.logWithThreeArgs(message, args.get(0), args.get(1), args.get(2));
                return;
            }
            channel.logWithTwoArgs(args.get(0), args.get(1), message);
            return;
        }
        channel.logWithArg(args.get(0), message);
    }

    /**
     * Maps a numeric origin code to a consent source: -30 TCF, -20 and 0 both API, -10 manifest,
     * 30 initialization, and any other code UNSET; the entry replaces whatever the type held
     * before.
     */
    public void setSourceFromCode(ConsentType consentType, int code) {
        ConsentSource source = ConsentSource.UNSET;
        if (code == -30) {
            source = ConsentSource.TCF;
        } else if (code == -20) {
            source = ConsentSource.API;
        } else if (code == -10) {
            source = ConsentSource.MANIFEST;
        } else if (code == 0) {
            source = ConsentSource.API;
        } else if (code == 30) {
            source = ConsentSource.INITIALIZATION;
        }
        ((EnumMap) value).put(consentType, source);
    }

    public void setSource(ConsentType consentType, ConsentSource source) {
        ((EnumMap) value).put(consentType, source);
    }

    @Override
    public Object handle(store.StoreEvent storeEvent) {
        return ((lambdas.FlowHandler) value).invoke(storeEvent);
    }

    @Override
    public Object collect(flow.ValueCollector collector, coroutines.Resumable continuation) {
        // Both branches wrap the collector, kind 22 with adapter mode 0 and others with mode 1,
        // and return Unit when collection finished or pass the suspended marker up so the caller
        // suspends too.
        switch (kind) {
            case 22 -> {
                store.CollectorAdapter adapter = new store.CollectorAdapter(collector, 0);
                Object result = ((com.dexterous.flutterlocalnotifications.a_2) value).f(adapter, continuation);
                return result != intrinsics.SuspendMarker.COROUTINE_SUSPENDED ? units.UnitValue.INSTANCE : result;
            }
            default -> {
                store.CollectorAdapter adapter = new store.CollectorAdapter(collector, 1);
                Object result = ((flow.ValueFlow) value).collect(adapter, continuation);
                return result != intrinsics.SuspendMarker.COROUTINE_SUSPENDED ? units.UnitValue.INSTANCE : result;
            }
        }
    }

    /**
     * The unchecked cast to the type variable is erased, so any Throwable, including a checked
     * one, is thrown as is; the RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

}
