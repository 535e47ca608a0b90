/**
 * Holds one decoded world-object definition and builds models from it. readData passes each opcode
 * byte of a record to readOpcode until a zero byte, and the branches fill the fields.
 * getRenderable and getModel first check childIds: if it is set, they hand off to the child that
 * getChild picks from a varp or varbit value. Otherwise they load the listed models from
 * modelArchive, merge them, and recolour and retexture them. getRenderable also lights the model,
 * caches it in resultCache under cacheKey, and applies per-call transforms and scaling, while
 * getModel returns an unlit, uncached model built from secondaryModelIds. The static helpers at
 * the end share no state with the definition fields.
 */
public class LocDefinition extends BaseNode3 {
    public boolean occludes;
    public boolean receivesLight;
    public boolean clipping;
    public boolean shadowed;
    public boolean hollow;
    public String name;
    /**
     * Candidate definition ids indexed by the varp or varbit value in getChild, where -1 marks a
     * slot with no child. A non-null array makes both model getters delegate instead of loading
     * models.
     */
    public int[] childIds;
    public static ArchiveIndex archive;
    public static ArchiveIndex modelArchive;
    public int width;
    public int height;
    public int modelId;
    public int sizeX;
    public int sizeZ;
    public int sizeY;
    public int offsetY;
    public int shading;
    public int offsetX;
    public int mapSize;
    public int ambient;
    /**
     * Five action slots filled by opcodes 30 to 34. A slot whose text matches Strings.emptyOption,
     * ignoring case, is stored as null.
     */
    public String[] options;
    /**
     * Key under which getRenderable stores and looks up its lit model in resultCache.
     */
    public int cacheKey;
    public int ambientLight;
    /**
     * First and third scale factor passed to scale in getRenderable; scaling is skipped only when
     * this and shadowIntensity both read back as 128.
     */
    int contrast;
    /**
     * Second scale factor passed to scale in getRenderable.
     */
    int shadowIntensity;
    /**
     * Model file ids from opcode 1. getRenderable reads their length whenever childIds is null, so
     * a record without child ids needs opcode 1.
     */
    int[] modelIds;
    /**
     * Varp consulted first by getChild and hasVarTransform. Opcode 106 turns a 65535 value into
     * the constructor default, and getChild treats that default as unset.
     */
    int varpIndex;
    /**
     * Varbit consulted only when the varp is unset. It follows the same 65535-to-default rule as
     * the varp.
     */
    int varbitIndex;
    static ByteArray transformCache;
    /**
     * recolorFrom and recolorTo are parallel arrays of one length, both set by opcode 40; entry k
     * of one is paired with entry k of the other.
     */
    short[] recolorFrom;
    short[] recolorTo;
    /**
     * Parallel texture pairs set together by opcode 41, applied the same way as the colour pairs.
     */
    short[] retextureFrom;
    short[] retextureTo;
    /**
     * Model ids for getModel, set by opcode 60 and separate from modelIds.
     */
    int[] secondaryModelIds;
    /**
     * Holds at most 50 lit models built by getRenderable, before any per-call transform or
     * scaling.
     */
    public static LruCache resultCache = new LruCache(50);
    public static LruCache modelCache = new LruCache(64);
    /**
     * Signed byte from opcode 100, added to the base 64 as the first argument to light.
     */
    int animationOffset;
    /**
     * Signed byte from opcode 101, added to the base 850 as the second argument to light.
     */
    int animationFrame;
    
    /**
     * Sets the defaults that a record's opcodes may override; a field stays at this value when its
     * opcode is absent.
     */
    LocDefinition() {
        name = "null";
        modelId = 91738755;
        height = 1380704987;
        width = 843809487;
        offsetX = -1423871215;
        sizeX = -1035278333;
        sizeY = 1897856907;
        sizeZ = 577324849;
        offsetY = -665067851;
        // Five slots, one per opcode 30 to 34.
        options = new String[5];
        // clipping, shadowed and receivesLight start true and are only ever cleared, by opcodes
        // 93, 107 and 109. hollow and occludes start false and are only ever set, by opcodes 99
        // and 111.
        clipping = true;
        ambientLight = -189950185;
        contrast = 544380288;
        shadowIntensity = -256073600;
        hollow = false;
        animationOffset = 0;
        animationFrame = 0;
        ambient = 266153135;
        shading = 157904864;
        varpIndex = 1815680037;
        varbitIndex = -205747745;
        shadowed = true;
        receivesLight = true;
        occludes = false;
        mapSize = 1257374114;
    }
    
    /**
     * Reports whether this definition yields something under the current variable value, using the
     * same index choice as getChild but without loading the child.
     */
    public boolean hasVarTransform(byte b) {
        // With no child list the answer is true, provided b is nonzero.
        if (null == childIds) {
            if (b == 0) throw new IllegalStateException();
            return true;
        } else {
            int n = -1;
            // The varp takes precedence; the varbit is read only when the varp is unset.
            if (-1 != varpIndex * -390129581) {
                if (b == 0) throw new IllegalStateException();
                n = BitUtils.getValue(-390129581 * varpIndex, -2125786826);
            } else if (varbitIndex * -2113565215 != -1) {
                if (b == 0) throw new IllegalStateException();
                n = BitTables.bufferB[varbitIndex * -2113565215];
            }
            // For example, value 1 with childIds {5, -1, 9} gives childIds[1] == -1 and so returns
            // false, while value 2 returns true. A value of 3 is out of range and also returns
            // false.
            if (n >= 0) {
                if (b == 0) throw new IllegalStateException();
                if (n < childIds.length) {
                    if (b == 0) throw new IllegalStateException();
                    if (childIds[n] != -1) {
                        return true;
                    } else if (b == 0) throw new IllegalStateException();
                }
            }
            return false;
        }
    }
    
    /**
     * Reads opcodes until a zero byte. All attributes are applied before the terminator check, so
     * a wrong i still leaves the fields filled and only throws at the end.
     */
    void readData(final PacketBuffer packetBuffer, final int i) {
        while (true) {
            final int unsignedByte = packetBuffer.readUnsignedByte(-527707999);
            if (0 == unsignedByte) {
                if (i != 279723519) {
                    throw new IllegalStateException();
                }
                break;
            }
            // Passes the constant that readOpcode's guards expect; with any other value many
            // branches throw or return without reading their bytes.
            this.readOpcode(packetBuffer, unsignedByte, 372926099);
        }
    }
    
    /**
     * Applies one opcode's payload to the fields. An opcode with no branch here reads nothing, so
     * the next byte in the stream is taken as the next opcode.
     */
    void readOpcode(final PacketBuffer packetBuffer, final int n, final int i) {
        if (1 == n) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            final int unsignedByte = packetBuffer.readUnsignedByte(1152784106);
            this.modelIds = new int[unsignedByte];
            for (int i2 = 0; i2 < unsignedByte; ++i2) {
                this.modelIds[i2] = packetBuffer.readUnsignedShort(615040209);
            }
        }
        else if (n == 2) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            this.name = packetBuffer.readCString(-77666465);
        }
        else if (n == 12) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            // Opcode 12 reads a single byte, unlike the neighbouring size opcodes, which read
            // shorts.
            this.modelId = packetBuffer.readUnsignedByte(21606620) * 91738755;
        }
        else if (13 == n) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            this.height = packetBuffer.readUnsignedShort(1692639605) * -1380704987;
        }
        else if (n == 14) {
            this.sizeX = packetBuffer.readUnsignedShort(-2035965807) * 1035278333;
        }
        else if (15 == n) {
            this.width = packetBuffer.readUnsignedShort(1312282394) * -843809487;
        }
        else if (16 == n) {
            if (i != 372926099) {
                return;
            }
            this.offsetX = packetBuffer.readUnsignedShort(-1252638248) * 1423871215;
        }
        else if (17 == n) {
            // Opcode 17 reads four shorts and overwrites any sizeX set by opcode 14; whichever
            // comes later in the record wins.
            this.sizeX = packetBuffer.readUnsignedShort(1211772718) * 1035278333;
            this.sizeY = packetBuffer.readUnsignedShort(-1968091732) * -1897856907;
            this.sizeZ = packetBuffer.readUnsignedShort(139763103) * -577324849;
            this.offsetY = packetBuffer.readUnsignedShort(2133917872) * 665067851;
        }
        else if (n >= 30 && i != 372926099) {
            throw new IllegalStateException();
        }
        else if (n >= 30 && n < 35) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            // Opcodes 30..34 map to slots 0..4. For example, opcode 32 fills options[2].
            this.options[n - 30] = packetBuffer.readCString(-646141913);
            if (this.options[n - 30].equalsIgnoreCase(Strings.emptyOption)) {
                if (i != 372926099) {
                    return;
                }
                this.options[n - 30] = null;
            }
        }
        else if (n == 40) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            // The count is a single byte, so there are at most 255 colour pairs, each read as two
            // shorts.
            final int unsignedByte2 = packetBuffer.readUnsignedByte(729186131);
            this.recolorFrom = new short[unsignedByte2];
            this.recolorTo = new short[unsignedByte2];
            for (int i3 = 0; i3 < unsignedByte2; ++i3) {
                if (i != 372926099) {
                    return;
                }
                // The cast keeps the low 16 bits, so a value above 32767 becomes negative; for
                // example, 40000 becomes -25536.
                this.recolorFrom[i3] = (short)packetBuffer.readUnsignedShort(-1430886468);
                this.recolorTo[i3] = (short)packetBuffer.readUnsignedShort(1900801015);
            }
        }
        else if (n == 41) {
            final int unsignedByte3 = packetBuffer.readUnsignedByte(138357983);
            this.retextureFrom = new short[unsignedByte3];
            this.retextureTo = new short[unsignedByte3];
            for (int i4 = 0; i4 < unsignedByte3; ++i4) {
                if (i != 372926099) {
                    throw new IllegalStateException();
                }
                this.retextureFrom[i4] = (short)packetBuffer.readUnsignedShort(1211741580);
                this.retextureTo[i4] = (short)packetBuffer.readUnsignedShort(-699748659);
            }
        }
        else if (60 == n) {
            final int unsignedByte4 = packetBuffer.readUnsignedByte(37824204);
            this.secondaryModelIds = new int[unsignedByte4];
            for (int i5 = 0; i5 < unsignedByte4; ++i5) {
                if (i != 372926099) {
                    throw new IllegalStateException();
                }
                this.secondaryModelIds[i5] = packetBuffer.readUnsignedShort(1162799127);
            }
        }
        else if (93 == n) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            this.clipping = false;
        }
        else if (95 == n) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            this.ambientLight = packetBuffer.readUnsignedShort(-399671923) * 189950185;
        }
        else if (97 == n) {
            if (i != 372926099) {
                return;
            }
            this.contrast = packetBuffer.readUnsignedShort(-362478401) * 1010885931;
        }
        else if (n == 98) {
            if (i != 372926099) {
                return;
            }
            this.shadowIntensity = packetBuffer.readUnsignedShort(-1162787473) * 132217153;
        }
        else if (n == 99) {
            if (i != 372926099) {
                return;
            }
            this.hollow = true;
        }
        else if (n == 100) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            // readByte returns a signed value, so the offset added to 64 in getRenderable ranges
            // from -128 to 127.
            this.animationOffset = packetBuffer.readByte(292031881) * -1179489195;
        }
        else if (101 == n) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            this.animationFrame = packetBuffer.readByte(292031881) * 1307273241;
        }
        else if (102 == n) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            this.ambient = packetBuffer.readUnsignedShort(-462715514) * -266153135;
        }
        else if (n == 103) {
            this.shading = packetBuffer.readUnsignedShort(1622228312) * -129283201;
        }
        else if (106 == n) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            // Opcode 106 is laid out as a varp short, a varbit short, a count byte, and then
            // count+1 child id shorts.
            this.varpIndex = packetBuffer.readUnsignedShort(-142680474) * -1815680037;
            if (65535 == -390129581 * this.varpIndex) {
                if (i != 372926099) {
                    return;
                }
                this.varpIndex = 1815680037;
            }
            this.varbitIndex = packetBuffer.readUnsignedShort(807318442) * 205747745;
            if (65535 == -2113565215 * this.varbitIndex) {
                if (i != 372926099) {
                    throw new IllegalStateException();
                }
                this.varbitIndex = -205747745;
            }
            final int unsignedByte5 = packetBuffer.readUnsignedByte(-228628246);
            // The array holds one more id than the count byte. For example, a byte of 2 reads
            // three ids into slots 0..2.
            this.childIds = new int[unsignedByte5 + 1];
            for (int i6 = 0; i6 <= unsignedByte5; ++i6) {
                if (i != 372926099) {
                    throw new IllegalStateException();
                }
                this.childIds[i6] = packetBuffer.readUnsignedShort(-74053729);
                // A 65535 id is stored as -1, which getChild and hasVarTransform treat as an empty
                // slot.
                if (65535 == this.childIds[i6]) {
                    if (i != 372926099) {
                        throw new IllegalStateException();
                    }
                    this.childIds[i6] = -1;
                }
            }
        }
        else if (n == 107) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            this.shadowed = false;
        }
        else if (n == 109) {
            if (i != 372926099) {
                return;
            }
            this.receivesLight = false;
        }
        else if (n == 111) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            this.occludes = true;
        }
        else if (n == 112) {
            if (i != 372926099) {
                throw new IllegalStateException();
            }
            this.mapSize = packetBuffer.readUnsignedByte(1315423427) * -1962405601;
        }
    }
    
    /**
     * Returns a model ready to place, or null when a child is missing or a model file is not yet
     * available, in which case callers can ask again later.
     */
    public final Model2 getRenderable(final CacheDefinition cacheDefinition, final int n, final CacheDefinition cacheDefinition2, final int n2, final int i) {
        // A child list makes the choice depend on current variable state, so the whole call is
        // forwarded to the selected child with the same transform arguments.
        if (null != this.childIds) {
            if (i == 419989909) {
                throw new IllegalStateException();
            }
            final LocDefinition child = this.getChild(1707286105);
            if (null == child) {
                if (i == 419989909) {
                    throw new IllegalStateException();
                }
                return null;
            }
            else {
                return child.getRenderable(cacheDefinition, n, cacheDefinition2, n2, 2096472017);
            }
        }
        else {
            // The cache holds the lit, shared model. The transforms further down are applied to a
            // separate result on every call, so the cached entry is reused across different
            // transform arguments.
            Model2 model2 = (Model2)LocDefinition.resultCache.get(2061229421 * this.cacheKey);
            if (null == model2) {
                if (i == 419989909) {
                    throw new IllegalStateException();
                }
                boolean b = false;
                // Every id is checked before any is loaded. If one is missing the method returns
                // null and caches nothing, so a later call starts again from the availability
                // check.
                for (int i2 = 0; i2 < this.modelIds.length; ++i2) {
                    if (i == 419989909) {
                        throw new IllegalStateException();
                    }
                    if (!LocDefinition.modelArchive.isFileAvailable(this.modelIds[i2], 0, 817474637)) {
                        if (i == 419989909) {
                            throw new IllegalStateException();
                        }
                        b = true;
                    }
                }
                if (b) {
                    if (i == 419989909) {
                        throw new IllegalStateException();
                    }
                    return null;
                }
                else {
                    final Model[] array = new Model[this.modelIds.length];
                    for (int j = 0; j < this.modelIds.length; ++j) {
                        array[j] = Model.load(LocDefinition.modelArchive, this.modelIds[j], 0);
                    }
                    Model model;
                    // A single model is used as-is; several are combined into one Model.
                    if (array.length == 1) {
                        if (i == 419989909) {
                            throw new IllegalStateException();
                        }
                        model = array[0];
                    }
                    else {
                        model = new Model(array, array.length);
                    }
                    // Recolouring and retexturing happen before lighting, so the cached lit model
                    // already carries the substituted colours and textures.
                    if (null != this.recolorFrom) {
                        if (i == 419989909) {
                            throw new IllegalStateException();
                        }
                        for (int k = 0; k < this.recolorFrom.length; ++k) {
                            if (i == 419989909) {
                                throw new IllegalStateException();
                            }
                            model.recolor(this.recolorFrom[k], this.recolorTo[k]);
                        }
                    }
                    if (null != this.retextureFrom) {
                        if (i == 419989909) {
                            throw new IllegalStateException();
                        }
                        for (int l = 0; l < this.retextureFrom.length; ++l) {
                            if (i == 419989909) {
                                throw new IllegalStateException();
                            }
                            model.retexture(this.retextureFrom[l], this.retextureTo[l]);
                        }
                    }
                    // The first two light arguments are 64 and 850, each shifted by the signed
                    // byte from opcode 100 or 101.
                    model2 = model.light(64 + 1475293437 * this.animationOffset, 850 + 1886340301 * this.animationFrame, -30, -50, -30);
                    LocDefinition.resultCache.put(model2, 2061229421 * this.cacheKey);
                }
            }
            Model2 model3;
            // With both definitions present the result is blended; with only one, that
            // definition's applyPlain is used with its own index (n or n2).
            if (null != cacheDefinition && null != cacheDefinition2) {
                if (i == 419989909) {
                    throw new IllegalStateException();
                }
                model3 = cacheDefinition.blendWith(model2, n, cacheDefinition2, n2, -754416304);
            }
            else if (cacheDefinition != null) {
                if (i == 419989909) {
                    throw new IllegalStateException();
                }
                model3 = cacheDefinition.applyPlain(model2, n, -754896214);
            }
            else if (null != cacheDefinition2) {
                if (i == 419989909) {
                    throw new IllegalStateException();
                }
                model3 = cacheDefinition2.applyPlain(model2, n2, -1758823480);
            }
            else {
                // With no definition, copy's result is what scale below acts on, not the model2
                // instance held in resultCache.
                model3 = model2.copy(true);
            }
            // Scaling is skipped only when both factors read back as 128. If either differs, all
            // three axes are scaled.
            if (128 == -385306237 * this.contrast) {
                if (i == 419989909) {
                    throw new IllegalStateException();
                }
                if (-1332209983 * this.shadowIntensity == 128) {
                    return model3;
                }
                if (i == 419989909) {
                    throw new IllegalStateException();
                }
            }
            model3.scale(-385306237 * this.contrast, -1332209983 * this.shadowIntensity, -385306237 * this.contrast);
            return model3;
        }
    }
    
    /**
     * Builds the secondary model from secondaryModelIds. It returns null when a child is missing,
     * the list is absent, or any file is not yet available.
     */
    public final Model getModel(final int i) {
        if (this.childIds != null) {
            final LocDefinition child = this.getChild(1707286105);
            if (child == null) {
                if (i >= -762423404) {
                    throw new IllegalStateException();
                }
                return null;
            }
            else {
                return child.getModel(-2112067545);
            }
        }
        else if (this.secondaryModelIds == null) {
            if (i >= -762423404) {
                throw new IllegalStateException();
            }
            return null;
        }
        else {
            // Availability is checked for every id first, so nothing is loaded unless all files
            // are present.
            boolean b = false;
            for (int j = 0; j < this.secondaryModelIds.length; ++j) {
                if (i >= -762423404) {
                    throw new IllegalStateException();
                }
                if (!LocDefinition.modelArchive.isFileAvailable(this.secondaryModelIds[j], 0, -1044922300)) {
                    if (i >= -762423404) {
                        throw new IllegalStateException();
                    }
                    b = true;
                }
            }
            if (b) {
                if (i >= -762423404) {
                    throw new IllegalStateException();
                }
                return null;
            }
            else {
                final Model[] array = new Model[this.secondaryModelIds.length];
                for (int k = 0; k < this.secondaryModelIds.length; ++k) {
                    if (i >= -762423404) {
                        throw new IllegalStateException();
                    }
                    array[k] = Model.load(LocDefinition.modelArchive, this.secondaryModelIds[k], 0);
                }
                Model model;
                if (1 == array.length) {
                    if (i >= -762423404) {
                        throw new IllegalStateException();
                    }
                    model = array[0];
                }
                else {
                    model = new Model(array, array.length);
                }
                if (null != this.recolorFrom) {
                    for (int l = 0; l < this.recolorFrom.length; ++l) {
                        if (i >= -762423404) {
                            throw new IllegalStateException();
                        }
                        model.recolor(this.recolorFrom[l], this.recolorTo[l]);
                    }
                }
                if (this.retextureFrom != null) {
                    for (int n = 0; n < this.retextureFrom.length; ++n) {
                        if (i >= -762423404) {
                            throw new IllegalStateException();
                        }
                        model.retexture(this.retextureFrom[n], this.retextureTo[n]);
                    }
                }
                // Unlike getRenderable, there is no lighting, caching or scaling, so each call
                // loads and combines the models again.
                return model;
            }
        }
    }
    
    /**
     * Selects the child definition for the current variable value: the varp if set, otherwise the
     * varbit. It returns null when neither is set, when the value is out of range, or when the
     * slot holds -1.
     */
    public final LocDefinition getChild(final int i) {
        int n = -1;
        if (-1 != -390129581 * this.varpIndex) {
            if (i != 1707286105) {
                throw new IllegalStateException();
            }
            n = BitUtils.getValue(-390129581 * this.varpIndex, -2129430704);
        }
        else if (-2113565215 * this.varbitIndex != -1) {
            if (i != 1707286105) {
                throw new IllegalStateException();
            }
            n = BitTables.bufferB[-2113565215 * this.varbitIndex];
        }
        // n stays -1 when neither variable is set, which falls through to null.
        if (n >= 0) {
            if (i != 1707286105) {
                throw new IllegalStateException();
            }
            if (n < this.childIds.length) {
                if (i != 1707286105) {
                    throw new IllegalStateException();
                }
                if (-1 != this.childIds[n]) {
                    // ClientUtil.loadDefinition supplies the child, which may itself have childIds
                    // and delegate further.
                    return ClientUtil.loadDefinition(this.childIds[n], 447694659);
                }
                if (i != 1707286105) {
                    throw new IllegalStateException();
                }
            }
        }
        return null;
    }
    
    /**
     * Checks whether a char sequence is an integer in radix n that fits in an int. A leading '-'
     * is always accepted, while a leading '+' is accepted only when b is true.
     */
    public static boolean isValidRadixNumber(final CharSequence charSequence, final int n, final boolean b, final int i) {
        if (n >= 2) {
            if (i <= 1360220839) {
                throw new IllegalStateException();
            }
            if (n <= 36) {
                boolean b2 = false;
                int n2 = 0;
                int n3 = 0;
                for (int length = charSequence.length(), i2 = 0; i2 < length; ++i2) {
                    if (i <= 1360220839) {
                        throw new IllegalStateException();
                    }
                    final char char1 = charSequence.charAt(i2);
                    if (0 == i2) {
                        if (i <= 1360220839) {
                            throw new IllegalStateException();
                        }
                        // A sign is recognised only at index 0; a '-' anywhere later fails the
                        // digit ranges and returns false.
                        if ('-' == char1) {
                            if (i <= 1360220839) {
                                throw new IllegalStateException();
                            }
                            b2 = true;
                            continue;
                        }
                        else if (char1 == '+') {
                            if (i <= 1360220839) {
                                throw new IllegalStateException();
                            }
                            if (b) {
                                if (i <= 1360220839) {
                                    throw new IllegalStateException();
                                }
                                continue;
                            }
                        }
                    }
                    int n4;
                    if (char1 >= '0' && char1 <= '9') {
                        n4 = char1 - '0';
                    }
                    else if (char1 >= 'A' && char1 <= 'Z') {
                        if (i <= 1360220839) {
                            throw new IllegalStateException();
                        }
                        // Subtracting '7' maps 'A' to 10 and 'Z' to 35.
                        n4 = char1 - '7';
                    }
                    else {
                        if (char1 < 'a' || char1 > 'z') {
                            return false;
                        }
                        if (i <= 1360220839) {
                            throw new IllegalStateException();
                        }
                        // Subtracting 'W' maps 'a' to 10, so letters are accepted in either case.
                        n4 = char1 - 'W';
                    }
                    // A digit not below the radix is rejected. For example, '8' in radix 8 returns
                    // false.
                    if (n4 >= n) {
                        if (i <= 1360220839) {
                            throw new IllegalStateException();
                        }
                        return false;
                    }
                    else {
                        if (b2) {
                            if (i <= 1360220839) {
                                throw new IllegalStateException();
                            }
                            // Digits are accumulated as negative values for a negative number, so
                            // the most negative int can be reached without passing through its
                            // positive counterpart.
                            n4 = -n4;
                        }
                        final int n5 = n4 + n * n2;
                        // Overflow check in radix 10. For "2147483648", 214748364*10+8 wraps to
                        // -2147483648, and dividing by 10 no longer gives 214748364, so the method
                        // returns false. For "-2147483648", -2147483640-8 fits, the division gives
                        // back -214748364, and the method accepts.
                        if (n5 / n != n2) {
                            if (i <= 1360220839) {
                                throw new IllegalStateException();
                            }
                            return false;
                        }
                        else {
                            n2 = n5;
                            n3 = 1;
                        }
                    }
                }
                // n3 becomes 1 only after a digit, so "", "-" and "+" all return false.
                return n3 != 0;
            }
            if (i <= 1360220839) {
                throw new IllegalStateException();
            }
        }
        // Reached when the radix is below 2 or above 36.
        throw new IllegalArgumentException("");
    }
    
    void reset(final int i) {
    }
    
    /**
     * Looks up the FrameCounter stored under key i and sums counts[j] for every j whose ids[j]
     * equals n. It returns 0 when no counter is cached or n is -1.
     */
    static int countMatching(final int i, final int n, final int i2) {
        final FrameCounter frameCounter = (FrameCounter)FrameCounter.cache.get(i);
        if (frameCounter == null) {
            if (i2 <= -1694097875) {
                throw new IllegalStateException();
            }
            return 0;
        }
        else if (n == -1) {
            if (i2 <= -1694097875) {
                throw new IllegalStateException();
            }
            return 0;
        }
        else {
            int i3 = 0;
            // The loop runs over counts.length while indexing ids, so ids must be at least as long
            // as counts.
            for (int j = 0; j < frameCounter.counts.length; ++j) {
                if (frameCounter.ids[j] == n) {
                    if (i2 <= -1694097875) {
                        throw new IllegalStateException();
                    }
                    i3 += frameCounter.counts[j];
                }
            }
            return i3;
        }
    }
    
    /**
     * Sorts the whole of AnimationLoader.entries in place with ObjectDefinition.quickSort, passing
     * n, b, n2 and b2 through as sort parameters. It does nothing while entries is null.
     */
    static void refreshRegion(final int n, final boolean b, final int n2, final boolean b2, final int i) {
        if (null != AnimationLoader.entries) {
            if (i != 504016390) {
                throw new IllegalStateException();
            }
            ObjectDefinition.quickSort(0, AnimationLoader.entries.length - 1, n, b, n2, b2, (byte)(-17));
        }
    }
}
