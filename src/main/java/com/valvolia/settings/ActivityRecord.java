/*
 * Holds one record of loosely related text and number attributes in package-private fields, each
 * written by a setter and read by a getter with no checks. The type is fixed at construction and
 * is the only field toString reports; unset ints read as 0 and unset strings as null.
 */
package com.valvolia.settings;

public class ActivityRecord {
    /**
     * Set only by the one-argument constructor; no setter exists, so the no-argument constructor
     * leaves it 0.
     */
    int type;
    int rank;
    String title;
    String hint;
    String label;
    String imageUrl;
    String category;
    String description;
    String summary;
    String detail;
    String code;
    String tag;
    String header;
    String footer;
    int timeout;
    int count;
    int duration;
    String name;
    /**
     * Boxed, unlike the int fields, so it stays null until setWeight is called.
     */
    Double weight;
    int level;
    String notes;
    int position;
    String link;
    String mode;
    int score;
    String iconName;
    /**
     * Leaves type at 0; the other fields are then filled through the setters.
     */
    public ActivityRecord() {
    }

    /**
     * Creates a record tagged with the given type, with all other fields left at their defaults.
     */
    public ActivityRecord(int type) {
        this.type = type;
    }

public void setCode(String code){this.code=code;
    };
public void setTitle(String title){this.title=title;
    };
   public void setTag(String tag){this.tag=tag;
    };
public void setHeader(String header){this.header=header;
    };
public void setFooter(String footer){this.footer=footer;
    };
public void setTimeout(int timeout){this.timeout=timeout;
    };
  public void setDuration(int duration){this.duration=duration;
    };
public void setScore(int score){this.score=score;
    };
public void setIconName(String iconName){this.iconName=iconName;
    };
    public void setSubtitle(String subtitle){
    };
  public void setLabel(String label){this.label=label;
    };
 public void setAlias(String alias){
    };
public void setCount(int count){this.count=count;
    };
    public void setCategory(String category){this.category=category;
    };
    public void setDescription(String description){this.description=description;
    };
    public void setRank(int rank){this.rank=rank;
    };
    public void setSummary(String summary){this.summary=summary;
    };
    public void setDetail(String detail){this.detail=detail;
    };
public void setHint(String hint){this.hint=hint;
    };
public void setMode(String mode){this.mode=mode;
    };
public void setImageUrl(String imageUrl){this.imageUrl=imageUrl;
    };
    public void setName(String name){this.name=name;
    };
    /**
     * The double argument is autoboxed into the Double field.
     */
    public void setWeight(double weight){this.weight=weight;
    };
    public void setLevel(int level){this.level=level;
    };
    public void setNotes(String notes){this.notes=notes;
    };
    public void setPosition(int position){this.position=position;
    };
    public void setLink(String link){this.link=link;
    };

    public String getCode(){return code;
    };
    public String getTitle(){return title;
    };
    public String getTag(){return tag;
    };
    public String getHeader(){return header;
    };
    public String getFooter(){return footer;
    };
    public int getTimeout(){return timeout;
    };
    public int getDuration(){return duration;
    };
    public int getScore(){return score;
    };
    public String getIconName(){return iconName;
    };
    public String getLabel(){return label;
    };

    public int getCount(){return count;
    };
public String getCategory(){return category;
    };
    public String getDescription(){return description;
    };
    public int getRank(){return rank;
    };
    public int getType(){return type;
    };
    public String getSummary(){return summary;
    };
    public String getDetail(){return detail;
    };
    public String getHint(){return hint;
    };
    public String getMode(){return mode;
    };
    public String getImageUrl(){return imageUrl;
    };
    public String getName(){return name;
    };
    /**
     * Unboxes weight, so calling this before setWeight throws NullPointerException.
     */
    public double getWeight(){return weight;
    };
    public int getLevel(){return level;
    };
    public String getNotes(){return notes;
    };
    public int getPosition(){return position;
    };
    public String getLink(){return link;
    };
    @Override
    public String toString() {
        // Returns only the type as text, e.g. a record built with new ActivityRecord(4) prints as
        // 4, whatever its other fields hold.
        return ""+type;
    }
}
