/**
 * Parses a packed index that lists groups of files, then serves each file's bytes on demand.
 * decode fills per-group tables that are all indexed by group id, not by position in the index,
 * and must run before any other member because every table is created there. packedData holds each
 * group's still-packed bytes, filled through loadGroup, and decodeGroup splits them into per-file
 * entries in files. Readers check bounds, try decodeGroup, call loadGroup and retry once, then
 * unpack the stored entry. Lookups by name lowercase and hash the name, then resolve it through
 * the IntHashTable instances that decode builds.
 */
public abstract class ArchiveIndex {

	/**
	 * Group ids in the order the index lists them; every other per-group array is indexed by these
	 * ids, so it can hold empty slots.
	 */
	int[] groupIds;
	/**
	 * Group name hashes indexed by group id; only set when the index carries a name table.
	 */
	int[] nameHashes;
	IntHashTable[] fileNameTables;
	/**
	 * Expected checksum per group id; decodeGroup only reports it in its error text when
	 * decompression fails.
	 */
	int[] crcs;
	IntHashTable archiveNameTable;
	/**
	 * Checksum over the whole raw index buffer, taken before decompression.
	 */
	public int checksum;
	/**
	 * For each group id, the id of each of its files in listed order; fileIdTable[g].length equals
	 * fileCounts[g].
	 */
	int[][] fileIdTable;
	/**
	 * Per group, file name hashes indexed by file id, sized like files[g].
	 */
	int[][] fileNameHashes;
	/**
	 * When set, decodeGroup drops a group's packed bytes once they have decompressed.
	 */
	boolean clearOnRead;
	/**
	 * Packed group bytes by group id; null until loaded and again after a clearOnRead decode.
	 */
	Object[] packedData;
	/**
	 * Decoded file entries: files[g] has one slot per file id up to that group's highest, so ids
	 * that were never listed stay null.
	 */
	Object[][] files;
	static ResourceLoader sharedBuffer;

	/**
	 * When set, entries are stored as plain byte arrays and readFile empties a slot after
	 * returning it.
	 */
	boolean storesRaw;
	/**
	 * Number of files listed per group id.
	 */
	int[] fileCounts;
	int[] versions;
	static int counter;
	/**
	 * Every read in this class multiplies it by 1206910585; keep that form when adding uses.
	 */
	int groupCount;
	static int[][] scratchIds;

	ArchiveIndex(boolean clearOnRead, boolean storesRaw) {
		this.clearOnRead = clearOnRead;
		this.storesRaw = storesRaw;
	}

	/**
	 * Reads the index sections strictly in order: header, group ids, name hashes, checksums,
	 * versions, file counts, file ids, file name hashes. Group and file ids are delta coded, so
	 * each value read is added to a running sum. Only versions 5 to 7 are accepted; anything else
	 * ends in the RuntimeException at the bottom.
	 */
	void decode(byte[] fileData, int guard) {
		// Taken over the raw bytes before decompression, so it changes whenever the packed form
		// changes.
		this.checksum = Resampler.checksum(fileData, fileData.length, -1512509955) * 1996314961;
		PacketBuffer decoder = new PacketBuffer(Container.decompress(fileData, (byte) 67));
		int version = decoder.readUnsignedByte(1532310648);
		if (version >= 5) {
			if (guard >= 1654812040) {
				throw new IllegalStateException();
			}

			// Version 7 reads counts and deltas with readSmartLarge; versions 5 and 6 use unsigned
			// shorts.
			if (version <= 7) {
				if (version >= 6) {
					// The int that versions 6 and 7 carry here is read only to advance past it.
					decoder.readInt(2094002336);
				}

				// Nonzero means both the group and file name hash sections are present.
				int hasNameTable = decoder.readUnsignedByte(-384577212);
				if (version >= 7) {
					if (guard >= 1654812040) {
						throw new IllegalStateException();
					}

					this.groupCount = decoder.readSmartLarge(1911495861) * 1228016585;
				} else {
					this.groupCount = decoder.readUnsignedShort(-198143688) * 1228016585;
				}

				// A negative count or one larger than the whole buffer cannot be valid, so it is
				// rejected before any array is sized by it.
				if (1206910585 * this.groupCount < 0 || 1206910585 * this.groupCount > decoder.data.length) {
					throw new RuntimeException("");
				}

				// Example: deltas 0, 1, 3 give group ids 0, 1, 4 and maxGroupId 4, so the
				// per-group arrays below get length 5.
				int accumulator = 0;
				int maxGroupId = -1;
				this.groupIds = new int[1206910585 * groupCount];
				if (version >= 7) {
					if (guard >= 1654812040) {
						return;
					}

					for (int i = 0; i < 1206910585 * this.groupCount; ++i) {
						if (guard >= 1654812040) {
							throw new IllegalStateException();
						}

						accumulator += decoder.readSmartLarge(-1660450170);
						this.groupIds[i] = accumulator;
						if (this.groupIds[i] > maxGroupId) {
							maxGroupId = this.groupIds[i];
						}
					}
				} else {
					for (int i = 0; i < 1206910585 * this.groupCount; ++i) {
						if (guard >= 1654812040) {
							throw new IllegalStateException();
						}

						accumulator += decoder.readUnsignedShort(-304559159);
						this.groupIds[i] = accumulator;
						if (this.groupIds[i] > maxGroupId) {
							if (guard >= 1654812040) {
								throw new IllegalStateException();
							}

							maxGroupId = this.groupIds[i];
						}
					}
				}

				// Sized by the highest id, not the count; with zero groups maxGroupId stays -1 and
				// these arrays are empty.
				this.crcs = new int[maxGroupId + 1];
				this.versions = new int[maxGroupId + 1];
				this.fileCounts = new int[maxGroupId + 1];
				this.fileIdTable = new int[maxGroupId + 1][];
				this.packedData = new Object[maxGroupId + 1];
				this.files = new Object[maxGroupId + 1][];
				if (hasNameTable != 0) {
					if (guard >= 1654812040) {
						throw new IllegalStateException();
					}

					this.nameHashes = new int[maxGroupId + 1];

					for (int i = 0; i < this.groupCount * 1206910585; ++i) {
						if (guard >= 1654812040) {
							throw new IllegalStateException();
						}

						// Values are read in listed order but stored at the group's id.
						this.nameHashes[this.groupIds[i]] = decoder.readInt(2144553131);
					}

					this.archiveNameTable = new IntHashTable(this.nameHashes);
				}

				for (int i = 0; i < this.groupCount * 1206910585; ++i) {
					if (guard >= 1654812040) {
						throw new IllegalStateException();
					}

					this.crcs[this.groupIds[i]] = decoder.readInt(2123514328);
				}

				for (int i = 0; i < 1206910585 * this.groupCount; ++i) {
					if (guard >= 1654812040) {
						throw new IllegalStateException();
					}

					this.versions[this.groupIds[i]] = decoder.readInt(2108483156);
				}

				for (int i = 0; i < this.groupCount * 1206910585; ++i) {
					if (guard >= 1654812040) {
						throw new IllegalStateException();
					}

					this.fileCounts[this.groupIds[i]] = decoder.readUnsignedShort(2125646556);
				}

				int fileIndex;
				int fileCount;
				int fileId;
				int fileAccumalator;
				int groupId;
				int i;
				if (version >= 7) {
					for (i = 0; i < groupCount * 1206910585; ++i) {
						if (guard >= 1654812040) {
							throw new IllegalStateException();
						}

						// Example: file deltas 0, 2 give file ids 0 and 2, so files[g] gets three
						// slots while fileCounts[g] stays 2.
						groupId = groupIds[i];
						fileCount = fileCounts[groupId];
						fileAccumalator = 0;
						fileId = -1;
						fileIdTable[groupId] = new int[fileCount];

						for (fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
							if (guard >= 1654812040) {
								throw new IllegalStateException();
							}

							// The running sum restarts at zero for each group.
							fileIdTable[groupId][fileIndex] = fileAccumalator += decoder.readSmartLarge(-1581846719);
							if (fileIdTable[groupId][fileIndex] > fileId) {
								if (guard >= 1654812040) {
									throw new IllegalStateException();
								}

								fileId = fileIdTable[groupId][fileIndex];
							}
						}

						files[groupId] = new Object[fileId + 1];
					}
				} else {
					for (i = 0; i < 1206910585 * this.groupCount; ++i) {
						if (guard >= 1654812040) {
							throw new IllegalStateException();
						}

						groupId = this.groupIds[i];
						fileCount = this.fileCounts[groupId];
						fileAccumalator = 0;
						fileId = -1;
						this.fileIdTable[groupId] = new int[fileCount];

						for (fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
							if (guard >= 1654812040) {
								throw new IllegalStateException();
							}

							this.fileIdTable[groupId][fileIndex] = fileAccumalator += decoder.readUnsignedShort(-1031586338);
							if (this.fileIdTable[groupId][fileIndex] > fileId) {
								if (guard >= 1654812040) {
									return;
								}

								fileId = this.fileIdTable[groupId][fileIndex];
							}
						}

						this.files[groupId] = new Object[fileId + 1];
					}
				}

				// From here fileCount holds the group id, fileAccumalator that group's file count
				// and fileId the listing position.
				if (0 != hasNameTable) {
					if (guard >= 1654812040) {
						throw new IllegalStateException();
					}

					this.fileNameHashes = new int[1 + maxGroupId][];
					this.fileNameTables = new IntHashTable[maxGroupId + 1];

					for (i = 0; i < this.groupCount * 1206910585; ++i) {
						if (guard >= 1654812040) {
							throw new IllegalStateException();
						}

						fileCount = this.groupIds[i];
						fileAccumalator = this.fileCounts[fileCount];
						// Sized by files[g], so the hash lands at its file id rather than its
						// listing position.
						this.fileNameHashes[fileCount] = new int[this.files[fileCount].length];

						for (fileId = 0; fileId < fileAccumalator; ++fileId) {
							if (guard >= 1654812040) {
								throw new IllegalStateException();
							}

							this.fileNameHashes[fileCount][this.fileIdTable[fileCount][fileId]] = decoder.readInt(2143267126);
						}

						this.fileNameTables[fileCount] = new IntHashTable(this.fileNameHashes[fileCount]);
					}
				}

				return;
			}

			if (guard >= 1654812040) {
				throw new IllegalStateException();
			}
		}

		throw new RuntimeException("");
	}

	/**
	 * Returns true if the group's packed bytes are present, calling loadGroup once if not. A guard
	 * of 10 or more throws instead of returning true.
	 */
	public boolean isLoaded(int group, byte guard) {
		if (this.packedData[group] != null) {
			if (guard >= 10) {
				throw new IllegalStateException();
			} else {
				return true;
			}
		} else {
			this.loadGroup(group, (byte) -73);
			if (this.packedData[group] != null) {
				if (guard >= 10) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Calls loadGroup for every group without packed bytes and keeps going after a miss, so each
	 * group gets one attempt before false is returned.
	 */
	public boolean loadAll(int guard) {
		boolean allLoaded = true;
		for (int i = 0; i < this.groupIds.length; ++i) {
			if (guard >= -1991153256) {
				throw new IllegalStateException();
			}

			int groupIndex = this.groupIds[i];
			if (null == this.packedData[groupIndex]) {
				if (guard >= -1991153256) {
					throw new IllegalStateException();
				}

				this.loadGroup(groupIndex, (byte) -78);
				if (this.packedData[groupIndex] == null) {
					if (guard >= -1991153256) {
						throw new IllegalStateException();
					}

					allLoaded = false;
				}
			}
		}

		return allLoaded;
	}

	/**
	 * Reads a file by a single number: when only one group slot exists the number is a file
	 * position in group 0, otherwise it is a group whose only slot is read. Any other shape
	 * throws, and the guard must be above 75.
	 */
	public byte[] getGroupData(int groupIndex, byte guard) {
		// files.length is the highest group id plus one, so a single slot means only group id 0
		// exists.
		if (this.files.length == 1) {
			if (guard > 75) {
				return this.getFileBytes(0, groupIndex, -1505721754);
			} else {
				throw new IllegalStateException();
			}
		} else if (this.files[groupIndex].length == 1) {
			if (guard > 75) {
				return this.getFileBytes(groupIndex, 0, 24020723);
			} else {
				throw new IllegalStateException();
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Returns null for any out-of-range group or file or when the group cannot be decoded even
	 * after one loadGroup. Unlike readFile it never empties the slot, and it decodes without a
	 * key.
	 */
	public byte[] getFile(int groupIndex, int fileIndex, byte guard) {
		if (groupIndex >= 0) {
			if (guard >= 14) {
				throw new IllegalStateException();
			}

			if (groupIndex < this.files.length) {
				if (guard >= 14) {
					throw new IllegalStateException();
				}

				if (this.files[groupIndex] != null) {
					if (guard >= 14) {
						throw new IllegalStateException();
					}

					if (fileIndex >= 0) {
						if (guard >= 14) {
							throw new IllegalStateException();
						}

						if (fileIndex < this.files[groupIndex].length) {
							if (null == this.files[groupIndex][fileIndex]) {
								if (guard >= 14) {
									throw new IllegalStateException();
								}

								// decodeGroup fails only when packed bytes are missing, so
								// loadGroup is tried once before giving up.
								if (!this.decodeGroup(groupIndex, null, -488597355)) {
									if (guard >= 14) {
										throw new IllegalStateException();
									}

									this.loadGroup(groupIndex, (byte) -59);
									if (!this.decodeGroup(groupIndex, null, 1673161063)) {
										if (guard >= 14) {
											throw new IllegalStateException();
										}

										return null;
									}
								}
							}

							return ByteArrayUnpacker.unpack(this.files[groupIndex][fileIndex], false, -1879730535);
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Same selection as getGroupData but read through getFile; only a guard of exactly 1 is
	 * accepted.
	 */
	public byte[] getSingleFile(int fileIndex, byte guard) {
		if (this.files.length == 1) {
			if (guard == 1) {
				return this.getFile(0, fileIndex, (byte) -62);
			} else {
				throw new IllegalStateException();
			}
		} else if (this.files[fileIndex].length == 1) {
			if (guard == 1) {
				return this.getFile(fileIndex, 0, (byte) -89);
			} else {
				throw new IllegalStateException();
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Empty in this class; every caller checks packedData[groupIndex] right after, so an override
	 * is expected to fill that slot.
	 */
	void loadGroup(int groupIndex, byte guard) {
	}

	/**
	 * Returns the table itself, so writes to it change the index; null for a group id the index
	 * never listed.
	 */
	public int[] getFileIds(int groupIndex, byte guard) {
		return this.fileIdTable[groupIndex];
	}

	/**
	 * Counts slots up to the highest group id, so ids 0, 1, 4 give 5 here.
	 */
	public int getGroupCount(int guard) {
		return this.files.length;
	}

	/**
	 * Empties decoded entries only; packedData is kept, so a later read can decode again unless
	 * clearOnRead already dropped it.
	 */
	public void clearFiles(int guard) {
		for (int group = 0; group < this.files.length; ++group) {
			if (guard <= -1572708227) {
				throw new IllegalStateException();
			}

			if (null != this.files[group]) {
				if (guard <= -1572708227) {
					throw new IllegalStateException();
				}

				for (int file = 0; file < this.files[group].length; ++file) {
					this.files[group][file] = null;
				}
			}
		}

	}

	/**
	 * Empty in this class; invalidateGroup is its only caller here.
	 */
	void invalidate(int groupIndex, int guard) {
	}

	/**
	 * Like getFile but passes xteaKey to decodeGroup and empties the slot after reading when
	 * storesRaw is set. Returns null on bad indices or when decoding fails after one loadGroup.
	 */
	public byte[] readFile(int groupIndex, int fileIndex, int[] xteaKey, int guard) {
		if (groupIndex >= 0 && groupIndex < this.files.length) {
			// Most paths throw unless the guard is exactly 721390844, the value getFileBytes
			// passes.
			if (guard != 721390844) {
				throw new IllegalStateException();
			}

			if (null != this.files[groupIndex]) {
				if (guard != 721390844) {
					throw new IllegalStateException();
				}

				if (fileIndex >= 0) {
					if (guard != 721390844) {
						throw new IllegalStateException();
					}

					if (fileIndex < this.files[groupIndex].length) {
						if (null == this.files[groupIndex][fileIndex]) {
							if (guard != 721390844) {
								throw new IllegalStateException();
							}

							if (!this.decodeGroup(groupIndex, xteaKey, -1494419576)) {
								if (guard != 721390844) {
									throw new IllegalStateException();
								}

								this.loadGroup(groupIndex, (byte) -18);
								if (!this.decodeGroup(groupIndex, xteaKey, 2054620149)) {
									if (guard != 721390844) {
										throw new IllegalStateException();
									}

									return null;
								}
							}
						}

						byte[] data = ByteArrayUnpacker.unpack(this.files[groupIndex][fileIndex], false, -1879730535);
						if (this.storesRaw) {
							this.files[groupIndex][fileIndex] = null;
						}

						return data;
					}

					if (guard != 721390844) {
						throw new IllegalStateException();
					}
				}
			}
		}

		return null;
	}

	/**
	 * Splits a group's packed bytes into per-file entries, returning false only when no packed
	 * bytes are present. A group whose listed files are all filled already returns true without
	 * touching packedData.
	 */
	boolean decodeGroup(int groupIndex, int[] xteaKey, int guard) {
		if (null == this.packedData[groupIndex]) {
			if (guard == -304731568) {
				throw new IllegalStateException();
			} else {
				return false;
			}
		} else {
			int fileCount = this.fileCounts[groupIndex];
			int[] fileIds = this.fileIdTable[groupIndex];
			Object[] files = this.files[groupIndex];
			boolean allLoaded = true;

			// One empty listed slot is enough to decode the whole group again.
			for (int i = 0; i < fileCount; ++i) {
				if (null == files[fileIds[i]]) {
					if (guard == -304731568) {
						throw new IllegalStateException();
					}

					allLoaded = false;
					break;
				}
			}

			if (allLoaded) {
				if (guard == -304731568) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				byte[] fileData;
				if (null != xteaKey) {
					// an all-zero key means the group is not encrypted
					boolean zeroKey = false;
					if (0 == xteaKey[0] && xteaKey[1] == 0) {
						if (guard == -304731568) {
							throw new IllegalStateException();
						}

						if (xteaKey[2] == 0) {
							if (guard == -304731568) {
								throw new IllegalStateException();
							}

							if (0 == xteaKey[3]) {
								zeroKey = true;
							} else if (guard == -304731568) {
								throw new IllegalStateException();
							}
						}
					}

					if (zeroKey) {
						fileData = ByteArrayUnpacker.unpack(this.packedData[groupIndex], false, -1879730535);
					} else {
						// The encrypted path unpacks with true and decrypts from offset 5 to the
						// end, leaving the first five bytes as they were read.
						fileData = ByteArrayUnpacker.unpack(this.packedData[groupIndex], true, -1879730535);
						PacketBuffer xteaDecoder = new PacketBuffer(fileData);
						xteaDecoder.xteaDecryptRange(xteaKey, 5, xteaDecoder.data.length, -1723836566);
					}
				} else {
					fileData = ByteArrayUnpacker.unpack(this.packedData[groupIndex], false, -1879730535);
				}

				byte[] compressedData;
				try {
					// On failure the rethrown error carries: whether a key was given, the group,
					// the data length, checksums over all bytes and over all but the last two, the
					// expected group checksum and the index checksum.
					compressedData = Container.decompress(fileData, (byte) -83);
				} catch (RuntimeException e) {
					StringBuilder builder = (new StringBuilder()).append("");
					boolean keyed;
					if (xteaKey != null) {
						if (guard == -304731568) {
							throw new IllegalStateException();
						}

						keyed = true;
					} else {
						keyed = false;
					}

					throw ProgressBar.annotateError(e, builder.append(keyed).append(",").append(groupIndex).append(",").append(fileData.length).append(",").append(Resampler.checksum(fileData, fileData.length, -1512509955)).append(",").append(Resampler.checksum(fileData, fileData.length - 2, -1512509955)).append(",").append(this.crcs[groupIndex]).append(",").append(-358510671 * this.checksum).toString());
				}

				// Reached only after decompression succeeds, so a failed decode keeps the packed
				// bytes for a retry.
				if (this.clearOnRead) {
					if (guard == -304731568) {
						throw new IllegalStateException();
					}

					this.packedData[groupIndex] = null;
				}

				// Several files share one payload cut into chunks; a single file takes the whole
				// payload with no size table.
				if (fileCount > 1) {
					if (guard == -304731568) {
						throw new IllegalStateException();
					}

					// the last byte holds the chunk count; the chunk size table sits right before it
					int chunkCount = compressedData[compressedData.length - 1] & 255;
					// The table holds one int per file per chunk; a count larger than the payload
					// gives a negative offset and is rejected below.
					int chunkSizesOffset = compressedData.length - 1 - chunkCount * fileCount * 4;
					if (chunkSizesOffset < 0) {
						throw new RuntimeException();
					}

					// Example: two files, one chunk, table ints 10 and 5; sizes add up within a
					// row, so file 0 gets 10 bytes and file 1 gets 15.
					long totalSize = 0L;
					PacketBuffer bufferCompressed = new PacketBuffer(compressedData);
					int[] chunkSizes = new int[fileCount];
					// pos is written through the product with 663334047, the same as in the second
					// pass.
					bufferCompressed.pos = 663334047 * chunkSizesOffset;

					for (int chunk = 0; chunk < chunkCount; ++chunk) {
						if (guard == -304731568) {
							throw new IllegalStateException();
						}

						int currentSize = 0;

						for (int file = 0; file < fileCount; ++file) {
							if (guard == -304731568) {
								throw new IllegalStateException();
							}

							int size = bufferCompressed.readInt(2089617784);
							currentSize += size;
							totalSize += currentSize;
							// The running total must stay within the data that sits before the
							// table.
							if (currentSize < 0 || totalSize > chunkSizesOffset) {
								throw new RuntimeException();
							}

							// The first pass only sums each file's total length over all chunks so
							// each array is allocated once.
							chunkSizes[file] += currentSize;
						}
					}

					byte[][] fileDatas = new byte[fileCount][];

					for (int file = 0; file < fileCount; ++file) {
						if (guard == -304731568) {
							throw new IllegalStateException();
						}

						fileDatas[file] = new byte[chunkSizes[file]];
						// Reset so the same array serves as the write offset into each file during
						// the copy.
						chunkSizes[file] = 0;
					}

					// Second pass rereads the same table, now copying bytes in chunk order: each
					// chunk holds a piece of every file in file order.
					bufferCompressed.pos = chunkSizesOffset * 663334047;
					int dataOffset = 0;

					for (int chunk = 0; chunk < chunkCount; ++chunk) {
						if (guard == -304731568) {
							throw new IllegalStateException();
						}

						int currentSize = 0;

						for (int file = 0; file < fileCount; ++file) {
							if (guard == -304731568) {
								throw new IllegalStateException();
							}

							int size = bufferCompressed.readInt(2136635348);
							currentSize += size;
							System.arraycopy(compressedData, dataOffset, fileDatas[file], chunkSizes[file], currentSize);
							chunkSizes[file] += currentSize;
							dataOffset += currentSize;
						}
					}

					for (int file = 0; file < fileCount; ++file) {
						if (guard == -304731568) {
							throw new IllegalStateException();
						}

						if (!this.storesRaw) {
							if (guard == -304731568) {
								throw new IllegalStateException();
							}

							// Entries go to the file's id, not its listing position.
							files[fileIds[file]] = ByteArrayPacker.pack(fileDatas[file], false, 1134080181);
						} else {
							files[fileIds[file]] = fileDatas[file];
						}
					}
				} else if (!this.storesRaw) {
					if (guard == -304731568) {
						throw new IllegalStateException();
					}

					// With one file the whole decompressed payload is that file.
					files[fileIds[0]] = ByteArrayPacker.pack(compressedData, false, 1999915198);
				} else {
					files[fileIds[0]] = compressedData;
				}

				return true;
			}
		}
	}

	/**
	 * Names are matched without regard to case; archiveNameTable only exists when decode found a
	 * name table.
	 */
	public int getGroupId(String groupName, int guard) {
		String nameLowerCase = groupName.toLowerCase();
		return this.archiveNameTable.get(Viewport.hashString(nameLowerCase, (byte) -16));
	}

	/**
	 * Looks up a file id through the given group's name table, which decode builds only when names
	 * are present.
	 */
	public int getFileId(int groupIndex, String fileName, short guard) {
		String nameLowerCase = fileName.toLowerCase();
		return this.fileNameTables[groupIndex].get(Viewport.hashString(nameLowerCase, (byte) 2));
	}

	/**
	 * If a group with the empty name exists, name is looked up as a file inside it; otherwise name
	 * is a group with the empty file name.
	 */
	public boolean hasGroup(String name, byte guard) {
		if (-1 != this.getGroupId("", 1320965465)) {
			if (guard != 10) {
				throw new IllegalStateException();
			} else {
				return this.hasFile("", name, (byte) 74);
			}
		} else {
			return this.hasFile(name, "", (byte) 21);
		}
	}

	public void invalidateGroup(String groupName, int guard) {
		String nameLowerCase = groupName.toLowerCase();
		int groupId = this.archiveNameTable.get(Viewport.hashString(nameLowerCase, (byte) -91));
		// A negative id means the name is unknown, and the call does nothing.
		if (groupId < 0) {
			if (guard <= -5591703) {
				return;
			}

			return;
		}

		this.invalidate(groupId, 2112539375);
	}

	/**
	 * Resolves both names and reads through getFileBytes, so no key is applied.
	 */
	public byte[] getFileByName(String groupName, String fileName, int guard) {
		String groupNameLowerCase = groupName.toLowerCase();
		String fileNameLowerCase = fileName.toLowerCase();
		int group = this.archiveNameTable.get(Viewport.hashString(groupNameLowerCase, (byte) 39));
		int file = this.fileNameTables[group].get(Viewport.hashString(fileNameLowerCase, (byte) 89));
		return this.getFileBytes(group, file, -716866558);
	}

	public boolean hasFile(String groupName, String fileName, byte guard) {
		String groupNameLowerCase = groupName.toLowerCase();
		String fileNameLowerCase = fileName.toLowerCase();
		int group = this.archiveNameTable.get(Viewport.hashString(groupNameLowerCase, (byte) -15));
		// Stops before indexing fileNameTables with a negative id from an unknown group.
		if (group < 0) {
			return false;
		}
		int file = this.fileNameTables[group].get(Viewport.hashString(fileNameLowerCase, (byte) -7));
		return this.isFileAvailable(group, file, 754912787);
	}

	/**
	 * Reports whether a file can be read without reading it: true when its entry is decoded or its
	 * group's packed bytes are present, trying loadGroup once. Out-of-range indices give false.
	 */
	public boolean isFileAvailable(int groupIndex, int fileIndex, int guard) {
		if (groupIndex >= 0) {
			if (guard == -2049744333) {
				throw new IllegalStateException();
			}

			if (groupIndex < this.files.length && null != this.files[groupIndex]) {
				if (guard == -2049744333) {
					throw new IllegalStateException();
				}

				if (fileIndex >= 0) {
					if (fileIndex < this.files[groupIndex].length) {
						if (this.files[groupIndex][fileIndex] != null) {
							if (guard == -2049744333) {
								throw new IllegalStateException();
							}

							return true;
						}

						// Packed bytes count as available even though they have not yet been
						// decoded.
						if (null != this.packedData[groupIndex]) {
							if (guard == -2049744333) {
								throw new IllegalStateException();
							}

							return true;
						}

						this.loadGroup(groupIndex, (byte) -38);
						if (null != this.packedData[groupIndex]) {
							if (guard == -2049744333) {
								throw new IllegalStateException();
							}

							return true;
						}
						return false;
					}

					if (guard == -2049744333) {
						throw new IllegalStateException();
					}
				}
			}
		}

		return false;
	}

	/**
	 * Empties every decoded slot of one group, keeping its packed bytes.
	 */
	public void clearGroup(int groupIndex, int guard) {
		for (int fileIndex = 0; fileIndex < this.files[groupIndex].length; ++fileIndex) {
			if (guard == 2083025862) {
				throw new IllegalStateException();
			}

			this.files[groupIndex][fileIndex] = null;
		}
	}

	/**
	 * The guard is ignored; the call always supplies no key and the guard readFile accepts.
	 */
	public byte[] getFileBytes(int groupIndex, int fileIndex, int guard) {
		return this.readFile(groupIndex, fileIndex, null, 721390844);
	}

	/**
	 * Returns the slot count, the highest file id plus one, which can exceed fileCounts for that
	 * group.
	 */
	public int getFileCount(int groupIndex, byte guard) {
		return this.files[groupIndex].length;
	}

	/**
	 * Returns a new array of the same length with every byte copied; the guard is not read.
	 */
	static byte[] copyOf(byte[] source, byte guard) {
		int length = source.length;
		byte[] copy = new byte[length];
		System.arraycopy(source, 0, copy, 0, length);
		return copy;
	}

	/**
	 * Mixes two ints into a value from 0 to 255. Example: hash(0, 0) leaves x at 0, so noise is
	 * 1376312589; shifting right by 19 gives 2625, and masking with 255 gives 65.
	 */
	static final int hash(int x, int y, int guard) {
		x = x + y * 57;
		x = x ^ x << 13;
		// The mask with 2147483647 clears the sign bit, so the right shift never carries a sign
		// into the result.
		int noise = 1376312589 + (789221 + x * x * 15731) * x & 2147483647;
		return noise >> 19 & 255;
	}

	static {
		sharedBuffer = new ResourceLoader();
		counter = 0;
	}
}
