/*
 * Learns a 256-colour palette from packed RGB bytes. quantize runs learn, unbiasNetwork,
 * buildNetIndex and getColorMap in that order, and later steps rely on state the earlier ones
 * leave. learn pulls the closest neuron and its neighbours toward sampled pixels with a shrinking
 * rate and radius, on colours held times 16. unbiasNetwork scales them back to 0–255 and records
 * each neuron's slot, and buildNetIndex sorts by green and fills netIndex, which searchIndex then
 * uses to find the palette index for a colour.
 */
package com.lorvario.ape;

// Neural-network colour quantizer that learns a 256-entry palette from RGB pixel data.
class ColorQuantizer {
   /**
    * Start position in the green-sorted network for each green value 0–255; filled by
    * buildNetIndex, read by searchIndex.
    */
   protected int[] netIndex;
   protected int[] bias;
   /**
    * Win frequency per neuron, starting at 256; findWinner moves freq>>10 into bias, so nothing
    * moves until a neuron reaches 1024, after 12 closest wins of 64.
    */
   protected int[] freq;
   /**
    * Neighbour pull strengths by distance from the winner, rebuilt whenever alpha or rad change; a
    * value of 262144 would move a neuron all the way to the sample.
    */
   protected int[] radPower;
   protected byte[] pixels;
   /**
    * Treated as the byte length of pixels, three bytes per pixel, not as a pixel count.
    */
   protected int pixelCount;
   protected int samplingFactor;
   /**
    * Each neuron is {red, green, blue, slot}; colours stay times 16 until unbiasNetwork, which
    * also sets slot.
    */
   protected int[][] network;
   protected int alphaDecay;

   public ColorQuantizer(byte[] pixels, int pixelCount, int samplingFactor) {
      this.netIndex = new int[256];
      this.bias = new int[256];
      this.freq = new int[256];
      this.radPower = new int[32];
      this.pixels = pixels;
      this.pixelCount = pixelCount;
      this.samplingFactor = samplingFactor;
      this.network = new int[256][];

      for(int index = 0; index < 256; ++index) {
         this.network[index] = new int[4];
         int[] neuron = this.network[index];
         // Grey ramp start: index × 16, so neuron 255 begins at 4080 in the times-16 scale.
         this.network[index][2] = (index << 12) / 256;
         neuron[1] = this.network[index][2];
         neuron[0] = this.network[index][2];
         this.freq[index] = 256;
         this.bias[index] = 0;
      }

   }

   public byte[] getColorMap() {
      byte[] colorMap = new byte[768];
      int[] order = new int[256];

      for(int index = 0; index < 256; ++index) {
         // Inverts the slot column so palette entry k holds the neuron whose slot is k, which is
         // the value searchIndex returns.
         order[this.network[index][3]] = index;
      }

      int mapPos = 0;

      for(int index = 0; index < 256; ++index) {
         int entry = order[index];
         colorMap[mapPos++] = (byte)this.network[entry][0];
         colorMap[mapPos++] = (byte)this.network[entry][1];
         colorMap[mapPos++] = (byte)this.network[entry][2];
      }

      return colorMap;
   }

   public void buildNetIndex() {
      int previousCol = 0;
      int startPos = 0;

      for(int pos = 0; pos < 256; ++pos) {
         int smallPos = pos;
         int smallVal = this.network[pos][1];

         for(int other = pos + 1; other < 256; ++other) {
            if (this.network[other][1] < smallVal) {
               smallPos = other;
               smallVal = this.network[other][1];
            }
         }

         int[] smallest = this.network[smallPos];
         if (pos != smallPos) {
            int swap = smallest[0];
            smallest[0] = this.network[pos][0];
            this.network[pos][0] = swap;
            swap = smallest[1];
            smallest[1] = this.network[pos][1];
            this.network[pos][1] = swap;
            swap = smallest[2];
            smallest[2] = this.network[pos][2];
            this.network[pos][2] = swap;
            swap = smallest[3];
            smallest[3] = this.network[pos][3];
            this.network[pos][3] = swap;
         }

         if (smallVal != previousCol) {
            // startPos + pos >> 1 means (startPos + pos) / 2, since + binds tighter than >>; the
            // finished green gets the middle of its run and each skipped green gets the next run's
            // start. Example: greens 5,5,5,9 at positions 0–3 give netIndex[5] = 1 and
            // netIndex[6..8] = 3.
            this.netIndex[previousCol] = startPos + pos >> 1;

            for(previousCol = previousCol + 1; previousCol < smallVal; ++previousCol) {
               this.netIndex[previousCol] = pos;
            }

            startPos = pos;
            previousCol = smallVal;
         }
      }

      // netIndex has 256 entries, so greens must already be 0–255 here, which is why unbiasNetwork
      // has to run first.
      this.netIndex[previousCol] = startPos + 255 >> 1;

      for(int index = previousCol + 1; index < 256; ++index) {
         this.netIndex[index] = 255;
      }

   }

   public void learn() {
      int rad;
      if (this.pixelCount < 1509) {
         this.samplingFactor = 1;
      }

      // Example: 30000 bytes with samplingFactor 10 gives alphaDecay 33, samplePixels 1000 and
      // delta 10, so rate and radius shrink 100 times.
      this.alphaDecay = 30 + (this.samplingFactor - 1) / 3;
      byte[] pixels = this.pixels;
      int lengthCount = this.pixelCount;
      int samplePixels = lengthCount / (3 * this.samplingFactor);
      int delta = samplePixels / 100;
      int alpha = 1024;
      int radius = 2048;
      rad = 32;

      for(int index = 0; index < rad; ++index) {
         // At alpha 1024 and rad 32, radPower[1] = 1024 × (1023 × 256 / 1024) = 261120, pulling
         // the winner's direct neighbour 261120/262144 of the way to the sample.
         this.radPower[index] = alpha * (((rad * rad - index * index) * 256 / (rad * rad)));
      }

      int step;
      // Each step is three times a number (1497 = 3 × 499, 1509 = 3 × 503), so it stays on pixel
      // boundaries; the first of 499, 491, 487 that does not divide pixelCount chooses it.
      if (this.pixelCount < 1509) {
         step = 3;
      } else if (this.pixelCount % 499 != 0) {
         step = 1497;
      } else if (this.pixelCount % 491 != 0) {
         step = 1473;
      } else if (this.pixelCount % 487 != 0) {
         step = 1461;
      } else {
         step = 1509;
      }

      int pixelPos = 0;

      for(int count = 0; count < samplePixels; ++count) {
         int red = (pixels[pixelPos + 0] & 255) << 4;
         int green = (pixels[pixelPos + 1] & 255) << 4;
         int blue = (pixels[pixelPos + 2] & 255) << 4;
         int winner = this.findWinner(red, green, blue);
         this.alterSingle(alpha, winner, red, green, blue);
         if (rad != 0) {
            this.alterNeighbors(rad, winner, red, green, blue);
         }

         pixelPos += step;
         // Wrapping subtracts the byte length, so positions stay on pixel boundaries when
         // pixelCount is a multiple of 3.
         if (pixelPos >= lengthCount) {
            pixelPos -= this.pixelCount;
         }

         if (delta == 0) {
            delta = 1;
         }

         // learning rate and radius shrink after every delta samples
         if ((count + 1) % delta == 0) {
            alpha -= alpha / this.alphaDecay;
            // Example: radius 2048 loses 68 to become 1980, so rad is 30; once rad is 1 or less,
            // neighbours stop moving.
            radius -= radius / 30;
            rad = radius >> 6;
            if (rad <= 1) {
               rad = 0;
            }

            for(int index = 0; index < rad; ++index) {
               this.radPower[index] = alpha * (((rad * rad - index * index) * 256 / ((((rad * rad))))));
            }
         }
      }

   }

   public byte[] quantize() {
      this.learn();
      this.unbiasNetwork();
      this.buildNetIndex();
      return this.getColorMap();
   }

   public void unbiasNetwork() {
      for(int index = 0; index < 256; ++index) {
         this.network[index][0] >>= 4;
         this.network[index][1] >>= 4;
         this.network[index][2] >>= 4;
         this.network[index][3] = index;
      }

   }

   protected void alterNeighbors(int rad, int center, int red, int green, int blue) {
      int low = center - rad;
      // Bounds of -1 and 256 are exclusive in the loop below, so only neurons 0–255 are moved.
      if (low < -1) {
         low = -1;
      }

      int high = center + rad;
      if (high > 256) {
         high = 256;
      }

      int up = center + 1;
      int down = center - 1;
      int powerIndex = 1;

      while(up < high || down > low) {
         int power = this.radPower[powerIndex++];
         if (up < high) {
            try {
               int[] neuron = this.network[up++];
               neuron[0] -= power * (neuron[0] - red) / 262144;
               neuron[1] -= power * (neuron[1] - green) / 262144;
               neuron[2] -= power * (neuron[2] - blue) / 262144;
            } catch (Exception e) {
            }
         }

         if (down > low) {
            try {
               int[] neuron = this.network[down--];
               neuron[0] -= power * (neuron[0] - red) / 262144;
               neuron[1] -= power * (neuron[1] - green) / 262144;
               neuron[2] -= power * (neuron[2] - blue) / 262144;
            } catch (Exception e) {
            }
         }
      }

   }

   protected int findWinner(int red, int green, int blue) {
      int bestPos = -1;
      int bestBiasPos = -1;
      int bestDist = Integer.MAX_VALUE;
      int bestBiasDist = Integer.MAX_VALUE;

      for(int index = 0; index < 256; ++index) {
         int[] neuron = this.network[index];
         int dist = neuron[0] - red;
         if (dist < 0) {
            dist = -dist;
         }

         int diff = neuron[1] - green;
         if (diff < 0) {
            diff = -diff;
         }

         dist += diff;
         diff = neuron[2] - blue;
         if (diff < 0) {
            diff = -diff;
         }

         dist += diff;
         if (dist < bestDist) {
            bestDist = dist;
            bestPos = index;
         }

         // Biased distance subtracts bias>>12; each closest win costs 65536, which is 16 distance
         // units, so frequent winners give way to neurons that win less.
         diff = dist - (this.bias[index] >> 12);
         if (diff < bestBiasDist) {
            bestBiasDist = diff;
            bestBiasPos = index;
         }

         int betaFreq = this.freq[index] >> 10;
         this.freq[index] -= betaFreq;
         this.bias[index] += betaFreq << 10;
      }

      this.freq[bestPos] += 64;
      this.bias[bestPos] -= 65536;
      return bestBiasPos;
   }

   public int searchIndex(int red, int green, int blue) {
      int up = this.netIndex[green];
      int down = up - 1;
      int best = -1;
      // 1000 exceeds the largest distance 3 × 255 = 765, so the first neuron checked always
      // becomes best.
      int bestDist = 1000;

      while(up < 256 || down >= 0) {
         int dist;
         if (up < 256) {
            int[] neuron = this.network[up];
            dist = neuron[1] - green;
            // Neurons are sorted by green, so once the green gap alone reaches bestDist nothing
            // further this way can be closer.
            if (dist >= bestDist) {
               up = 256;
            } else {
               ++up;
               if (dist < 0) {
                  dist = -dist;
               }

               int diff = neuron[0] - red;
               if (diff < 0) {
                  diff = -diff;
               }

               dist += diff;
               if (dist < bestDist) {
                  diff = neuron[2] - blue;
                  if (diff < 0) {
                     diff = -diff;
                  }

                  if ((dist += diff) < bestDist) {
                     best = neuron[3];
                     bestDist = dist;
                  }
               }
            }
         }

         if (down >= 0) {
            int[] neuron = this.network[down];
            dist = green - neuron[1];
            if (dist >= bestDist) {
               down = -1;
            } else {
               --down;
               if (dist < 0) {
                  dist = -dist;
               }

               int diff = neuron[0] - red;
               if (diff < 0) {
                  diff = -diff;
               }

               dist += diff;
               if (dist < bestDist) {
                  diff = neuron[2] - blue;
                  if (diff < 0) {
                     diff = -diff;
                  }

                  if ((dist += diff) < bestDist) {
                     best = neuron[3];
                     bestDist = dist;
                  }
               }
            }
         }
      }

      return best;
   }

   protected void alterSingle(int alpha, int index, int red, int green, int blue) {
      int[] neuron = this.network[index];
      // At alpha 1024 the neuron jumps to the sample; at 512 it moves half way, so red 1600 toward
      // 800 becomes 1200.
      neuron[0] -= alpha * (neuron[0] - red) / 1024;
      neuron[1] -= alpha * (neuron[1] - green) / 1024;
      neuron[2] -= alpha * (neuron[2] - blue) / 1024;
   }
}
