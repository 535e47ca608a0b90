/**
 * Text and grid helpers: one turns a name into a lower-case key, one maps an offset inside an
 * 8-cell span through a rotation, and one compares two entries by a chosen sort key. Each helper
 * takes a guard argument, and some values of that argument make it throw IllegalStateException.
 * The class is never instantiated.
 */
public final class TextUtils {

	static int value;
	// The game server's main port, read times -2076972145.
	static int counter;

	/**
	 * The method trims separators from both ends, rejects a trimmed span that is empty or longer
	 * than the category's limit, and drops characters that are controls or not allowed. It then
	 * folds accents and case and turns separators into underscores. It returns null for null
	 * input, an empty span, an over-long span, or output left empty after filtering. A guard of 25
	 * or more throws.
	 */
	public static String normalise(CharSequence s, Category category, byte guard) {
		if (null == s) {
			if(guard >= 25) {
				throw new IllegalStateException();
			} else {
				return null;
			}
		} else {
			int start = 0;
			int end = s.length();

			int length;
			// The leading trim uses its own fixed set (no-break space, space, '_' and '-'), while
			// the trailing trim below relies on CharClass.isSeparator.
			for (; start < end; ++start) {
				if(guard >= 25) {
					throw new IllegalStateException();
				}

				char c = s.charAt(start);
				boolean separator = '\u00a0' == c || c == ' ' || c == '_' || '-' == c;
				if (!separator) {
					if(guard >= 25) {
						throw new IllegalStateException();
					}
					break;
				}
			}

			for (; end > start; --end) {
				if(guard >= 25) {
					throw new IllegalStateException();
				}

				if (!CharClass.isSeparator(s.charAt(end - 1), 1548589267)) {
					if(guard >= 25) {
						throw new IllegalStateException();
					}
					break;
				}
			}

			length = end - start;
			// The limit is checked on the trimmed length before any characters are dropped, so a
			// name can be rejected even though filtering would have shortened it.
			if (length < 1) {
				return null;
			} else if (length > NameLimits.maxLength(category, (byte) 117)) {
				if(guard >= 25) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				StringBuilder builder = new StringBuilder(length);
                
				for (int index = start; index < end; ++index) {
					if(guard >= 25) {
						throw new IllegalStateException();
					}

					char ch = s.charAt(index);
					boolean valid;
					// A char is kept when it is not a control char and either passes
					// CharFilter.isNameChar or appears in NameChars.allowed or
					// NameChars.allowedExtended. Any other char is skipped without error.
					if (Character.isISOControl(ch)) {
						if(guard >= 25) {
							throw new IllegalStateException();
						}
						valid = false;
					} else if (CharFilter.isNameChar(ch, 579259685)) {
						if(guard >= 25) {
							throw new IllegalStateException();
						}
						valid = true;
					} else {
						char[] chars = NameChars.allowed;
						valid = false;
                        
						int j;
						for (j = 0; j < chars.length; ++j) {
							if(guard >= 25) {
								throw new IllegalStateException();
							}

							if (chars[j] == ch) {
								valid = true;
								break;
							}
						}

						if (!valid) {
							chars = NameChars.allowedExtended;

							for (j = 0; j < chars.length; ++j) {
								if(guard >= 25) {
									throw new IllegalStateException();
								}

								if (chars[j] == ch) {
									if(guard >= 25) {
									    throw new IllegalStateException();
									}
									valid = true;
									break;
								}
							}
						}
					}

					if(!valid) {
						if(guard >= 25) {
							throw new IllegalStateException();
						}
						continue;
					}

					char replacement;
					// All separators become '_', and '#', '[' and ']' are kept as they are.
					// Accented Latin-1 letters and Ÿ fold to a plain letter, with ß becoming 'b',
					// and everything else is lower-cased. For example, "Ñoël-X" becomes "noel_x"
					// if every char passes the filters.
					switch (ch) {
						case ' ':
						case '-':
						case '_':
						case '\u00a0':
							replacement = '_';
							break;
						case '#':
						case '[':
						case ']':
							replacement = ch;
							break;
						case 'À':
						case 'Á':
						case 'Â':
						case 'Ã':
						case 'Ä':
						case 'à':
						case 'á':
						case 'â':
						case 'ã':
						case 'ä':
							replacement = 'a';
							break;
						case 'Ç':
						case 'ç':
							replacement = 'c';
							break;
						case 'È':
						case 'É':
						case 'Ê':
						case 'Ë':
						case 'è':
						case 'é':
						case 'ê':
						case 'ë':
							replacement = 'e';
							break;
						case 'Í':
						case 'Î':
						case 'Ï':
						case 'í':
						case 'î':
						case 'ï':
							replacement = 'i';
							break;
						case 'Ñ':
						case 'ñ':
							replacement = 'n';
							break;
						case 'Ò':
						case 'Ó':
						case 'Ô':
						case 'Õ':
						case 'Ö':
						case 'ò':
						case 'ó':
						case 'ô':
						case 'õ':
						case 'ö':
							replacement = 'o';
							break;
						case 'Ù':
						case 'Ú':
						case 'Û':
						case 'Ü':
						case 'ù':
						case 'ú':
						case 'û':
						case 'ü':
							replacement = 'u';
							break;
						case 'ß':
							replacement = 'b';
							break;
						case 'ÿ':
						case 'Ÿ':
							replacement = 'y';
							break;
						default:
							replacement = Character.toLowerCase(ch);
					}

					// A zero char is never appended.
					if (replacement == 0) {
						if(guard >= 25) {
							throw new IllegalStateException();
						}
					} else {
						builder.append(replacement);
					}
				}

				// This can happen when every char in the trimmed span was filtered out.
				if (builder.length() == 0) {
					return null;
				} else {
					return builder.toString();
				}
			}
		}
	}

	TextUtils() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns one coordinate of an offset within an 8-cell span after rotation. When mirror's low
	 * bit is set, sizeX and sizeY are swapped first. The rotation is masked to 0–3, so -1 behaves
	 * as 3: 0 gives y, 1 gives 7−x−(w−1), 2 gives 7−y−(h−1) and 3 gives x. For example, x=2 with a
	 * width of 3 at rotation 1 gives 7−2−2 = 3. A guard of -1442071924 throws for rotations 0 to
	 * 2.
	 */
	public static int rotate(int x, int y, int rotation, int sizeX, int sizeY, int mirror, int guard) {
		int sizeXtrans = sizeX;
		int sizeYtrans = sizeY;
        
		if (1 == (mirror & 1)) {
			sizeXtrans = sizeY;
			sizeYtrans = sizeX;
		}
        
		rotation &= 3;
        
		if (0 == rotation) {
			if(guard == -1442071924) {
				throw new IllegalStateException();
			}
            
			return y;
		} else if (1 == rotation) {
			if(guard == -1442071924) {
				throw new IllegalStateException();
			}
            
			return 7 - x - (sizeXtrans - 1);
		} else if (2 == rotation) {
			if(guard == -1442071924) {
				throw new IllegalStateException();
			}
            
			return 7 - y - (sizeYtrans - 1);
		} else {
			return x;
		}
	}

	/**
	 * Compares two AnimationLoader entries by the key chosen in sortBy: 1 amount, 2 category, 3
	 * secondaryText, 4 isMarked, 5 hasChildren, 6 hasOpcode, 7 hasIcon, and id for any other
	 * value. Numeric fields are multiplied by fixed constants before they are subtracted. The
	 * descending flag changes the result only for keys 1 and 3. A guard of 45 or more throws.
	 */
	static int compareEntries(AnimationLoader entry1, AnimationLoader entry2, int sortBy, boolean descending, byte guard) {
		
	    if (sortBy == 1) {
			if(guard >= 45) {
				throw new IllegalStateException();
			}
            
			int level1 = -1826278093 * entry1.amount;
			int level2 = entry2.amount * -1826278093;
            
			if (!descending) {
				if(guard >= 45) {
					throw new IllegalStateException();
				}
				
				// When ascending, an amount of -1 is treated as 2001, so that entry sorts after
				// every amount below 2001; when descending it stays -1.
				if (level1 == -1) {
					if(guard >= 45) {
						throw new IllegalStateException();
					}
                    
					level1 = 2001;
				}

				if (level2 == -1) {
					if(guard >= 45) {
						throw new IllegalStateException();
					}
                    
					level2 = 2001;
				}
			}
            
			return level1 - level2;
		} else if (2 == sortBy) {
			if(guard >= 45) {
				throw new IllegalStateException();
			}
            
			return entry1.category * -1890405749 - entry2.category * -1890405749;
		} else if (3 == sortBy) {
		    if(guard >= 45) {
			    throw new IllegalStateException();
		    }
            
			// An entry whose text is "-" sorts after any real text when ascending and before it
			// when descending; two "-" entries are equal. Real texts are compared with
			// String.compareTo.
			if (entry1.secondaryText.equals("-")) {
			    if(guard >= 45) {
				    throw new IllegalStateException();
			    }
			    
				if (entry2.secondaryText.equals("-")) {
					if(guard >= 45) {
						throw new IllegalStateException();
					}
					return 0;
				} else if(descending) {
					if(guard >= 45) {
						throw new IllegalStateException();
					}
					return -1;
				} else {
					return 1;
				}
			} else if (entry2.secondaryText.equals("-")) {
				if(guard >= 45) {
					throw new IllegalStateException();
				}
				
				return descending ? 1 : -1;
			} else {
				return entry1.secondaryText.compareTo(entry2.secondaryText);
			}
		} else if (sortBy == 4) {
			if(guard >= 45) {
				throw new IllegalStateException();
			}
			
			boolean op1 = entry1.isMarked((byte) 0);
			boolean op2 = entry2.isMarked((byte) 0);
			
			// Each boolean key orders false before true, so a flagged entry compares greater than
			// an unflagged one, and equal flags give 0.
			return op1 ? (op2 ? 0 : 1)
				   : (op2 ? -1 : 0);
		} else if (sortBy == 5) {
		    if(guard >= 45) {
			    throw new IllegalStateException();
		    }
		    
			boolean hasChildren1 = entry1.hasChildren(1607617418);
			
			if (hasChildren1) {
				if(guard >= 45) {
					throw new IllegalStateException();
				}
				
				if (entry2.hasChildren(592475766)) {
					return 0;
				} else {
					return 1;
				}
			} else if (entry2.hasChildren(1520094797)) {
				if(guard >= 45) {
					throw new IllegalStateException();
				}

				return -1;
			} else {
				return 0;
			}
		} else if (sortBy == 6) {
		    if(guard >= 45) {
			    throw new IllegalStateException();
		    }
            
			boolean hasOpcode1 = entry1.hasOpcode((byte) 32);
			
			return hasOpcode1 ? (entry2.hasOpcode((byte) 117) ? 0 : 1)
				   : (entry2.hasOpcode((byte) 58) ? -1 : 0);
		} else if (sortBy == 7) {
		    if(guard >= 45) {
			    throw new IllegalStateException();
		    }
            
			boolean hasIcon1 = entry1.hasIcon((short) 255);
			boolean hasIcon2 = entry2.hasIcon((short) 255);

			return hasIcon1 ? (hasIcon2 ? 0 : 1)
				   : (hasIcon2 ? -1 : 0);
		} else {
			// The id key is also what sortBy 0 or any unknown value falls back to.
			return -683317883 * entry1.id - -683317883 * entry2.id;
		}
	}

}
